package net.obdefen.myojiSengoku3;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * This anonymous subclass keeps List<Map> available to Gson at runtime.
 */
class ItemMarketActivity$11$1 extends TypeToken<List<Map>> {
    public ItemMarketActivity$11$1() {
    }
}
