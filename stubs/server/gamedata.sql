-- Part of the game server stand-in (see gameserver/GameServer.java): the game database that the
-- server builds into myojiSengoku3.db and serves in the game-data zip. Plain invented data: every
-- table and column that GameDatabase, Sengoku3Database's ATTACH joins and the screens' own queries
-- read, with the ids the code names or draws. One statement per line group, each ending in ';'.

CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name TEXT NOT NULL, item_price INTEGER NOT NULL DEFAULT 0,
  item_kind TEXT NOT NULL, item_text TEXT NOT NULL DEFAULT '', item_image TEXT, item_effect TEXT NOT NULL DEFAULT '0',
  item_effect_time INTEGER NOT NULL DEFAULT 0, item_effect_percent REAL NOT NULL DEFAULT 0, item_seller TEXT NOT NULL DEFAULT '0',
  item_grade INTEGER NOT NULL DEFAULT 1, item_need INTEGER NOT NULL DEFAULT 0, item_rare TEXT NOT NULL DEFAULT '0',
  building_kind TEXT NOT NULL DEFAULT '0', building_size INTEGER NOT NULL DEFAULT 1, max_direction INTEGER NOT NULL DEFAULT 1,
  payment_only TEXT NOT NULL DEFAULT '0', autograph TEXT NOT NULL DEFAULT '0', item_from INTEGER NOT NULL DEFAULT 20200101,
  sort_order INTEGER NOT NULL DEFAULT 0);

-- kind 1: used from the item list (effect 1 no withering, 2 faster rice by percent, 24 second paddy, 30 rare rice by percent);
-- the fields keep the rice from withering only with an effect-1 item used more than 11 hours before, so those last longer
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_time, item_effect_percent, sort_order) VALUES
 (1, '肥料', 100, '1', '1時間、稲の育ちが10%早くなる', '2', 3600, 10, 1),
 (2, '金の肥料', 500, '1', '1時間、稲の育ちが30%早くなる', '2', 3600, 30, 2),
 (7, '除草剤', 100, '1', '1日間、稲が枯れなくなる', '1', 86400, 0, 3),
 (8, '金の除草剤', 500, '1', '3日間、稲が枯れなくなる', '1', 259200, 0, 4),
 (9, '豊作札', 300, '1', '1時間、レアな稲が出やすくなる', '30', 3600, 10, 5),
 (25, '水田2', 5000, '1', '31日間、二つ目の水田が使える', '24', 2678400, 0, 6);
-- 28 and 916: the red-haired foreigners' fertiliser (ComeOverActivity, also a mission reward) and the sunny day
-- (SunnyDayClickListener), recorded as used: faster rice for a day, as their screens say
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_time, item_effect_percent, item_seller, item_rare) VALUES
 (28, '紅毛人の新型肥料', 1000, '1', '1日間、稲の育ちが倍になる', '2', 86400, 100, '9', '0'),
 (916, 'てるてる坊主', 100, '1', '1日間、稲の育ちが50%早くなる', '2', 86400, 50, '9', '0');

-- kinds 2 and 3: equipped (effect 3 attack, 4 defence by percent); 17-24 are the rewards of the satisfaction box and the No play;
-- 236 the musket the South Sea traders give (SouthSeaShareListener: 南蛮人から火縄銃をもらいました)
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_percent, item_seller, item_rare, sort_order) VALUES
 (17, '竹の刀', 200, '2', '攻撃力が1%上がる', '3', 1, '9', '0', 0),
 (18, '樫の刀', 400, '2', '攻撃力が2%上がる', '3', 2, '9', '0', 0),
 (19, '鉄の刀', 600, '2', '攻撃力が3%上がる', '3', 3, '9', '0', 0),
 (20, '名工の刀', 800, '2', '攻撃力が4%上がる', '3', 4, '9', '1', 0),
 (21, '竹の胴', 200, '3', '防御力が1%上がる', '4', 1, '9', '0', 0),
 (22, '革の胴', 400, '3', '防御力が2%上がる', '4', 2, '9', '0', 0),
 (23, '鉄の胴', 600, '3', '防御力が3%上がる', '4', 3, '9', '0', 0),
 (24, '名工の胴', 800, '3', '防御力が4%上がる', '4', 4, '9', '1', 0),
 (201, '脇差', 800, '2', '攻撃力が2%上がる', '3', 2, '0', '0', 10),
 (203, '金の脇差', 5000, '2', '攻撃力が10%上がる', '3', 10, '9', '1', 0),
 (236, '火縄銃', 3000, '2', '攻撃力が5%上がる', '3', 5, '9', '1', 0),
 (221, 'よろい', 800, '3', '防御力が2%上がる', '4', 2, '0', '0', 11),
 (227, '金のよろい', 5000, '3', '防御力が10%上がる', '4', 10, '9', '1', 0);

-- 26 and 27: the Ming and Roman envoys' gifts, recorded as used (effect 1 for 30 days): the village's shields against
-- those invasions and the Asia and Europe gates look for them among the active used items
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_time, item_seller, item_rare) VALUES
 (26, '唐の絹', 2000, '5', '30日間、明が攻めてこなくなる', '1', 2592000, '9', '1'),
 (27, '南蛮の首飾り', 2000, '5', '30日間、南蛮が攻めてこなくなる', '1', 2592000, '9', '1');

-- kind 5: gifts and treasures (effect 26/27 gifts for the spouse, 19 the expulsion letter that opens the expel list, 37 a family tree picture)
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_percent, item_seller, item_rare, sort_order) VALUES
 (161, '古文書', 100, '5', '戦の記録が書かれている', '0', 0, '9', '0', 0),
 (301, '天目茶碗', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (302, '名刀', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (303, '兜', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (304, '掛軸', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (305, '屏風', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (306, '香炉', 3000, '5', '国の家宝', '0', 0, '9', '1', 0),
 (800, '明の壺', 5000, '5', '明から贈られた壺', '0', 0, '9', '1', 0),
 (801, '明の掛軸', 5000, '5', '明から贈られた掛軸', '0', 0, '9', '1', 0),
 (802, '明の玉璽', 5000, '5', '明から贈られた印', '0', 0, '9', '1', 0),
 (803, '穴太衆', 20000, '5', '建物を動かしたり、しまったりできる', '0', 0, '0', '0', 20),
 (805, '追放状', 1000, '5', '村人を村から追い出す', '19', 0, '0', '0', 21),
 (806, '能面', 3000, '5', '村で能が開かれるようになる', '0', 0, '0', '0', 22),
 (836, '南蛮の地球儀', 5000, '5', 'ローマから持ち帰った地球儀', '0', 0, '9', '1', 0),
 (838, 'みかん', 100, '5', '伴侶に贈ると満足度が1上がる', '26', 1, '9', '0', 0),
 (841, '桃', 100, '5', '伴侶に贈ると満足度が1上がる', '26', 1, '9', '0', 0),
 (853, '鯛', 300, '5', '伴侶に贈ると満足度が1上がる', '27', 1, '9', '0', 0),
 (903, '団子', 100, '5', '伴侶に贈ると満足度が1上がる', '26', 1, '9', '0', 0),
 (904, '井戸水', 50, '5', '伴侶に贈ると満足度が1上がる', '27', 1, '9', '0', 0),
 (905, '大根', 50, '5', '村の畑で採れた野菜', '26', 1, '9', '0', 0),
 (906, '茄子', 50, '5', '村の畑で採れた野菜', '26', 1, '9', '0', 0),
 (907, '胡瓜', 50, '5', '村の畑で採れた野菜', '26', 1, '9', '0', 0),
 (908, '南瓜', 50, '5', '村の畑で採れた野菜', '26', 1, '9', '0', 0),
 (909, '梅の実', 100, '5', '伴侶に贈ると満足度が1上がる', '27', 1, '9', '0', 0),
 (910, '抹茶', 200, '5', '伴侶に贈ると満足度が1上がる', '26', 1, '9', '0', 0),
 (911, '能の扇', 500, '5', '能会の記念の扇', '26', 1, '9', '1', 0),
 (913, '祭りの提灯', 300, '5', '祭りの記念の提灯', '26', 2, '9', '0', 0),
 (915, '歌の短冊', 300, '5', '歌会の記念の短冊', '26', 1, '9', '0', 0),
 (917, '化粧まわし', 1000, '5', '相撲の記念のまわし', '27', 2, '9', '1', 0),
 (940, '亜細亜制覇の証', 10000, '5', '亜細亜を制した証', '0', 0, '9', '1', 0),
 (972, '世界制覇の証', 10000, '5', '世界を制した証', '0', 0, '9', '1', 0),
 (973, '天下統一の証', 10000, '5', '日本を統一した証', '0', 0, '9', '1', 0);

-- the villagers' gifts (VillagerClickListener draws 870-902)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 32)
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_seller, item_rare)
SELECT 870 + i, '村人の贈り物' || (i + 1), 100, '5', '村人から贈られた品', '0', '9', '0' FROM n;

-- the gifts of famous visitors (950-959) and their family tree pictures (960-969)
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 9)
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_seller, item_rare, autograph)
SELECT 950 + i, '名物の品' || (i + 1), 3000, '5', '有名人から贈られた品', '0', '9', '1', '1' FROM n;
WITH RECURSIVE n(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM n WHERE i < 9)
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_seller, item_rare)
SELECT 960 + i, '家系図' || (i + 1), 3000, '5', '有名人の家の系図', '37', '9', '1' FROM n;

-- kind 4: buildings (building_kind 3), roads (2) and raised ground under them (1, 664..668); effect 5 residents, 6 rice store, 7 gods, 8 visitors,
-- 9/10/12/13 satisfaction, 15 imperial court; 673 is read by id for the battle bonus
INSERT INTO item (item_id, item_name, item_price, item_kind, item_text, item_effect, item_effect_percent, item_seller, item_need, building_kind, building_size, max_direction, sort_order) VALUES
 (600, '家', 2000, '4', '村人が5人増やせる', '5', 5, '0', 0, '3', 1, 1, 30),
 (603, '二棟長屋', 8000, '4', '村人が12人増やせる', '5', 12, '9', 0, '3', 2, 1, 0),
 (605, '米蔵', 1000, '4', '稲を100000まで蓄えられる', '6', 100000, '0', 0, '3', 1, 1, 31),
 (613, '金の神社', 8000, '4', '神様が来やすくなる', '7', 10, '9', 0, '3', 2, 1, 0),
 (619, '商人の館', 5000, '4', '商人が村に来る', '0', 0, '0', 0, '3', 2, 1, 32),
 (628, '釣り小屋', 3000, '4', '釣り大会が開かれる', '0', 0, '0', 0, '3', 1, 1, 33),
 (629, '船着き場', 5000, '4', '釣り大会が開かれる', '0', 0, '0', 0, '3', 2, 1, 34),
 (647, '茶室', 3000, '4', '茶会が開かれる', '9', 1, '0', 0, '3', 1, 1, 35),
 (648, '茶屋', 3000, '4', '茶会が開かれる', '9', 1, '0', 0, '3', 1, 1, 36),
 (649, '茶畑', 3000, '4', '茶会が開かれる', '0', 0, '0', 0, '3', 1, 1, 37),
 (650, '金の茶室', 8000, '4', '茶会が開かれる', '9', 3, '0', 0, '3', 2, 1, 38),
 (657, '金の客殿', 8000, '4', '客が来やすくなる', '8', 10, '9', 0, '3', 2, 1, 0),
 (658, '宝物殿', 1000, '4', '宝物が見られる', '0', 0, '0', 0, '3', 1, 1, 39),
 (659, '大きな畑', 2000, '4', '祭りで使う作物が育つ', '0', 0, '0', 0, '3', 2, 1, 40),
 (664, '盛り土(一段)', 1000, '4', '建物を一段高く建てられる', '0', 0, '0', 0, '1', 1, 1, 41),
 (665, '盛り土(二段)', 1000, '4', '建物を二段高く建てられる', '0', 0, '0', 0, '1', 1, 1, 42),
 (666, '盛り土(三段)', 1000, '4', '建物を三段高く建てられる', '0', 0, '0', 0, '1', 1, 1, 43),
 (667, '盛り土(四段)', 1000, '4', '建物を四段高く建てられる', '0', 0, '0', 0, '1', 1, 1, 44),
 (668, '盛り土(五段)', 1000, '4', '建物を五段高く建てられる', '0', 0, '0', 0, '1', 1, 1, 45),
 (672, '寺', 5000, '4', '村人の満足度が上がる', '9', 2, '0', 0, '3', 2, 1, 46),
 (673, '砦', 5000, '4', '戦で兵が強くなる', '0', 5, '0', 0, '3', 2, 1, 47),
 (674, 'みかんの木', 3000, '4', 'みかんが採れる', '0', 0, '0', 0, '3', 1, 1, 48),
 (675, '桃の木', 3000, '4', '桃が採れる', '0', 0, '0', 0, '3', 2, 1, 49),
 (676, '梅の木', 3000, '4', '梅が採れる', '0', 0, '0', 0, '3', 1, 1, 50),
 (679, '能舞台', 5000, '4', '能が開かれる', '10', 2, '0', 806, '3', 2, 1, 51),
 (680, '土俵', 3000, '4', '相撲が開かれる', '12', 1, '0', 0, '3', 1, 1, 52),
 (681, '相撲小屋', 5000, '4', '相撲が開かれる', '12', 2, '0', 0, '3', 2, 1, 53),
 (682, '団子屋', 3000, '4', '団子が作られる', '13', 1, '0', 0, '3', 1, 1, 54),
 (690, '道', 10, '4', '村の道', '0', 0, '0', 0, '2', 1, 4, 55),
 (693, '井戸', 1000, '4', '井戸水が汲める', '0', 0, '0', 0, '3', 1, 1, 56),
 (694, '野菜畑', 2000, '4', '野菜が採れる', '0', 0, '0', 0, '3', 1, 1, 57),
 (695, '南蛮寺', 10000, '4', '宣教師が来る', '0', 0, '0', 0, '3', 2, 1, 58),
 (701, '茶の湯処', 5000, '4', '茶会が開かれる', '12', 1, '0', 0, '3', 1, 1, 59),
 (702, '茶道具屋', 5000, '4', '茶会が開かれる', '13', 1, '0', 0, '3', 1, 1, 60),
 (703, '茶庭', 5000, '4', '茶会が開かれる', '0', 0, '0', 0, '3', 1, 1, 61),
 (704, '御所', 20000, '4', '朝廷からの使者が来やすくなる', '15', 5, '0', 0, '3', 2, 1, 62);

UPDATE item SET item_image = item_id || '.png' WHERE item_image IS NULL;

-- the items the god gives (GodActionListener)
CREATE TABLE godItem (item_id INTEGER NOT NULL);
INSERT INTO godItem (item_id) VALUES (2), (8), (9), (26), (27), (203), (227);

-- surnames ranked 1..92930 (GodActivity draws that range; the village draws 1..1000): invented
-- two-kanji names, then three-kanji ones, each rank a distinct name
CREATE TABLE myoji (rank INTEGER PRIMARY KEY, myoji_kanji TEXT NOT NULL UNIQUE, count INTEGER NOT NULL);
WITH RECURSIVE
 k(a, b, c) AS (SELECT '山川田中木村林森石井原松竹本小大高長西東北南前岡野沢島池橋岩坂浜宮内谷菅藤吉杉金平',
                       '田野川村本井口上島山崎沢谷原木林部岡藤森江尾塚宮浦坂池瀬垣内畑間城屋辺見代倉根戸',
                       '一二三四五六七八九丸佐加多安福永久千万寿喜春夏秋冬朝夕星月雲雪花葉草竹梅桜桃菊蓮鶴亀龍虎鷹鳩犬馬牛熊鹿鳥風波光雨霧岩'),
 n(r) AS (SELECT 1 UNION ALL SELECT r + 1 FROM n WHERE r < 92930)
INSERT INTO myoji (rank, myoji_kanji, count)
SELECT r,
  CASE WHEN r <= 1600
    THEN substr(a, (r - 1) / 40 + 1, 1) || substr(b, (r - 1) % 40 + 1, 1)
    ELSE substr(a, (r - 1601) / 2320 + 1, 1) || substr(b, ((r - 1601) / 58) % 40 + 1, 1) || substr(c, (r - 1601) % 58 + 1, 1)
  END,
  2000000 / r + 1
FROM n, k;

-- countries: area 1 Japan 1-61 (the home and the 60 to take), 2 Asia 62-73, 3 Europe 74-90, 4 Sekigahara 91-100 (the
-- maps scroll to 62 and 74 first); attack_country_id lists
-- the neighbours (the last country of one area also borders the first of the next)
CREATE TABLE country (country_id INTEGER PRIMARY KEY, area INTEGER NOT NULL, head_name TEXT NOT NULL, country_name TEXT NOT NULL,
  attack_country_id TEXT NOT NULL, compatibility INTEGER NOT NULL, treasure_item_id INTEGER NOT NULL, power INTEGER NOT NULL,
  castle_x INTEGER NOT NULL, castle_y INTEGER NOT NULL, fit_item_id TEXT NOT NULL, kamon_id INTEGER NOT NULL, oshiro_id INTEGER NOT NULL);
WITH RECURSIVE
 k(a, b) AS (SELECT '東西南北上下中大小高長若新古富豊明清白青', '川山野原田沢島浜岡崎'),
 n(id, area, first, last) AS (
   SELECT 1, 1, 1, 61
   UNION ALL
   SELECT id + 1,
     CASE WHEN id + 1 <= 61 THEN 1 WHEN id + 1 <= 73 THEN 2 WHEN id + 1 <= 90 THEN 3 ELSE 4 END,
     CASE WHEN id + 1 <= 61 THEN 1 WHEN id + 1 <= 73 THEN 62 WHEN id + 1 <= 90 THEN 74 ELSE 91 END,
     CASE WHEN id + 1 <= 61 THEN 61 WHEN id + 1 <= 73 THEN 73 WHEN id + 1 <= 90 THEN 90 ELSE 100 END
   FROM n WHERE id < 100)
INSERT INTO country (country_id, area, head_name, country_name, attack_country_id, compatibility, treasure_item_id, power,
  castle_x, castle_y, fit_item_id, kamon_id, oshiro_id)
SELECT id, area,
  (SELECT myoji_kanji FROM myoji WHERE rank = id * 7 % 1000 + 1),
  substr(a, (id - 1) % 20 + 1, 1) || substr(b, (id - 1) / 10 % 10 + 1, 1) || '国',
  trim(CASE WHEN id > first THEN (id - 1) || ',' ELSE '' END || CASE WHEN id < last THEN (id + 1) || ',' ELSE '' END
    || CASE WHEN id = 61 THEN '62,' WHEN id = 73 THEN '74,' ELSE '' END, ','),
  id % 5 + 1,
  CASE WHEN id % 10 = 0 OR area = 4 THEN 301 + id / 10 % 6 ELSE 0 END,
  area * 10 + id % 10 * 4,
  40 + (id - first) % 8 * 60, 40 + (id - first) / 8 * 60,
  CASE WHEN id % 2 = 0 THEN '17,21' ELSE '18,22' END,
  id, id
FROM n, k;

CREATE TABLE missionMaster (mission_id INTEGER PRIMARY KEY, mission_name TEXT NOT NULL, start_date INTEGER NOT NULL DEFAULT 0,
  limit_date INTEGER NOT NULL DEFAULT 0, target INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, ine INTEGER NOT NULL DEFAULT 0,
  kind INTEGER NOT NULL, daily TEXT NOT NULL DEFAULT '0');
-- kinds: 1-3 harvests of each rice, 4 buildings, 5-6 purchases, 7 charges, 8 conquests, 9 court ranks, 10 satisfaction
-- levels, 11 residents, 12 surnames, 13 rare items, 14 hawking, 15 horseback archery, 16 card games
INSERT INTO missionMaster (mission_id, mission_name, target, item_id, ine, kind, daily) VALUES
 (1, '稲を100回刈り取る', 100, 0, 500, 1, '0'),
 (2, '黄金の稲を20回刈り取る', 20, 2, 0, 2, '0'),
 (3, '虹の稲を5回刈り取る', 5, 9, 0, 3, '0'),
 (4, '建物を5つ建てる', 5, 0, 1000, 4, '0'),
 (5, '商人からアイテムを3つ買う', 3, 1, 0, 5, '0'),
 (6, '商人からアイテムを10個買う', 10, 7, 0, 6, '0'),
 (7, '稲をチャージする', 1, 8, 0, 7, '0'),
 (8, '国を3つ制圧する', 3, 0, 3000, 8, '0'),
 (9, '官位を5つ上げる', 5, 0, 2000, 9, '0'),
 (10, '満足度のレベルを3つ上げる', 3, 28, 0, 10, '0'),
 (11, '村人を50人にする', 50, 0, 1000, 11, '0'),
 (12, '村人の名字を20種類にする', 20, 0, 1000, 12, '0'),
 (13, 'レアアイテムを3つ集める', 3, 0, 2000, 13, '0'),
 (14, '鷹狩りを3回する', 3, 0, 500, 14, '0'),
 (15, '流鏑馬を3回する', 3, 0, 500, 15, '0'),
 (16, '札合わせを3回する', 3, 0, 500, 16, '0'),
 (101, '今日は稲を30回刈り取る', 30, 0, 100, 1, '1'),
 (102, '今日は黄金の稲を3回刈り取る', 3, 1, 0, 2, '1'),
 (103, '今日は商人からアイテムを1つ買う', 1, 0, 100, 5, '1'),
 (104, '今日は札合わせをする', 1, 7, 0, 16, '1');

CREATE TABLE childName (namae_id INTEGER PRIMARY KEY, namae TEXT NOT NULL, price INTEGER NOT NULL);
INSERT INTO childName (namae_id, namae, price) VALUES
 (1, '太郎', 100), (2, '次郎', 100), (3, '三郎', 100), (4, '花子', 100), (5, '梅', 100), (6, '松', 100),
 (7, '竹丸', 300), (8, '鶴', 300), (9, '亀吉', 300), (10, '小春', 500), (11, '千代', 500), (12, '虎之助', 1000);

CREATE TABLE settings (key_name TEXT PRIMARY KEY, val TEXT NOT NULL);
INSERT INTO settings (key_name, val) VALUES ('chargeTimes', '1'), ('ineSpeed', '7500'), ('maxTarget', '2');

CREATE TABLE spouseMessage (message TEXT NOT NULL, rare TEXT NOT NULL);
INSERT INTO spouseMessage (message, rare) VALUES
 ('今日もお疲れさまです', '0'), ('稲がよく育っていますね', '0'), ('無理はなさらないでね', '0'),
 ('今年は豊作になりそうです', '1'), ('いつもありがとう', '1'), ('村がにぎやかになりましたね', '1');

CREATE TABLE villagerMessage (message TEXT NOT NULL, rare TEXT NOT NULL);
INSERT INTO villagerMessage (message, rare) VALUES
 ('良い村ですね', '0'), ('今日は天気が良いですね', '0'), ('田んぼの様子はどうですか', '0'),
 ('殿様のおかげで暮らしやすいです', '1'), ('この村に来て本当に良かった', '1');

-- court ranks 1..301: 31 grades of ten steps each, with the named ranks the conquests grant
CREATE TABLE officeRank (rank INTEGER PRIMARY KEY, name TEXT NOT NULL, color TEXT NOT NULL);
WITH RECURSIVE
 g(grade, name, color) AS (VALUES
  (0, '村人', 'A0A0A0'), (1, '名主', '9E9E9E'), (2, '庄屋', '8D6E63'), (3, '足軽', '795548'), (4, '足軽組頭', '6D4C41'),
  (5, '足軽大将', '5D4037'), (6, '侍', '4E342E'), (7, '物頭', '3E2723'), (8, '侍大将', '33691E'), (9, '番頭', '558B2F'),
  (10, '奉行', '689F38'), (11, '郡代', '7CB342'), (12, '城代', '1B5E20'), (13, '城主', '2E7D32'), (14, '家老', '388E3C'),
  (15, '筆頭家老', '00695C'), (16, '国人', '00796B'), (17, '国主', '00897B'), (18, '守護代', '01579B'), (19, '守護', '0277BD'),
  (20, '国司', '0288D1'), (21, '大国主', '1A237E'), (22, '大名', '283593'), (23, '大大名', '303F9F'), (24, '管領代', '4A148C'),
  (25, '管領', '6A1B9A'), (26, '大老', '7B1FA2'), (27, '副将軍', 'B71C1C'), (28, '将軍', 'C62828'), (29, '天下人', 'D32F2F'),
  (30, '覇王', 'FFB300')),
 n(r) AS (SELECT 1 UNION ALL SELECT r + 1 FROM n WHERE r < 301)
INSERT INTO officeRank (rank, name, color)
SELECT r, g.name || CASE WHEN (r - 1) % 10 = 0 THEN '' ELSE (r - 1) % 10 + 1 || '段' END, g.color
FROM n JOIN g ON g.grade = (r - 1) / 10;
UPDATE officeRank SET name = '一国の主' WHERE rank = 38;
UPDATE officeRank SET name = '三国の主' WHERE rank = 87;
UPDATE officeRank SET name = '地方の覇者' WHERE rank = 137;
UPDATE officeRank SET name = '東国の覇者' WHERE rank = 187;
UPDATE officeRank SET name = '西国の覇者' WHERE rank = 237;
UPDATE officeRank SET name = '天下に王手' WHERE rank = 287;
UPDATE officeRank SET name = '天下統一' WHERE rank = 297;
UPDATE officeRank SET name = '亜細亜の雄' WHERE rank = 298;
UPDATE officeRank SET name = '欧州への道' WHERE rank = 299;
UPDATE officeRank SET name = '亜細亜統一' WHERE rank = 300;
UPDATE officeRank SET name = '世界統一' WHERE rank = 301;

-- famous visitors 1..162 (UiTaskRunnable draws that range): kind 1 speeds the rice, 2 strengthens battles, 3 others
CREATE TABLE comeFamous (id INTEGER PRIMARY KEY, namae TEXT NOT NULL, myoji TEXT NOT NULL, kind TEXT NOT NULL, power INTEGER NOT NULL,
  item_id INTEGER NOT NULL, familytree_item_id INTEGER NOT NULL);
WITH RECURSIVE
 k(given) AS (SELECT '信長秀吉家康政宗信玄謙信元就義元氏康幸村光秀利家清正正則長政勝家官兵重成'),
 n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 162)
INSERT INTO comeFamous (id, namae, myoji, kind, power, item_id, familytree_item_id)
SELECT i,
  (SELECT myoji_kanji FROM myoji WHERE rank = i * 13 % 1000 + 1) || substr(given, (i - 1) % 18 * 2 + 1, 2),
  (SELECT myoji_kanji FROM myoji WHERE rank = i * 13 % 1000 + 1),
  CAST(i % 3 + 1 AS TEXT), 10 + i % 10 * 10, 950 + i % 10, 960 + i % 10
FROM n, k;

-- the card game: seven or more cards worth 10 and at least one worth 30, and the opponents
CREATE TABLE card (card_id INTEGER PRIMARY KEY, points INTEGER NOT NULL);
INSERT INTO card (card_id, points) VALUES (1, 10), (2, 10), (3, 10), (4, 10), (5, 10), (6, 10), (7, 10), (8, 10), (9, 30), (10, 30);
CREATE TABLE cardOpponent (opponent_id INTEGER PRIMARY KEY, namae TEXT NOT NULL);
INSERT INTO cardOpponent (opponent_id, namae) VALUES (1, '町の娘'), (2, '旅の僧'), (3, '村の長老'), (4, '茶屋の主人'), (5, '若侍');

-- GameDatabase opens it as version 1.
PRAGMA user_version = 1;
