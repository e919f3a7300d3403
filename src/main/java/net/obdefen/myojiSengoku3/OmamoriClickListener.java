/*
 * Routes clicks by actionId and casts target to the type that case expects, so a mismatched target
 * throws ClassCastException. Cases 0, 1 and 2 hide the soft keyboard, read the entered surname and
 * replace the current fragment with a preview or detail fragment. Each passes omamoriId plus
 * case-specific values in a Bundle and adds the step to the back stack. Any other value marks the
 * village activity as confirming exit and shows a harvest notice that carries omamoriId.
 */
package net.obdefen.myojiSengoku3;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dialog.MessageDialog;

public final class OmamoriClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Its runtime type must match actionId: KamonEditFragment for 0, OmamoriFragment2 for 1,
     * BushoSelectFragment for 2 and VillageActivity otherwise.
     */
    public final Object target;
    public final int omamoriId;

    public OmamoriClickListener(int omamoriId, Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.omamoriId = omamoriId;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager fm;
        androidx.fragment.app.FragmentTransaction ft;
        Fragment fragment;
        switch (actionId) {
            case 0:
                // 家紋お守りのプレビューを表示する
                KamonEditFragment kamonEditFragment = (KamonEditFragment) this.target;
                ((InputMethodManager) kamonEditFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A null, empty or "0" kamonId counts as no crest chosen. Only a notice appears,
                // and no fragment changes.
                if (kamonEditFragment.kamonId == null || kamonEditFragment.kamonId.length() == 0 || kamonEditFragment.kamonId.equals("0")) {
                    new AlertDialog.Builder(kamonEditFragment.getActivity()).setTitle("お知らせ").setMessage("家紋を選択してください").setNeutralButton("OK", null).show();
                } else {
                    fm = kamonEditFragment.getFragmentManager();
                    ft = fm.beginTransaction();
                    EditText myojiKanjiIn = (EditText) kamonEditFragment.getView().findViewById(R.id.surname);
                    Bundle arg = new Bundle();
                    arg.putString("kamonId", kamonEditFragment.kamonId);
                    arg.putString("myojiKanji", myojiKanjiIn.getText().toString());
                    arg.putInt("omamoriId", this.omamoriId);
                    fragment = new OmamoriPreviewFragment();
                    fragment.setArguments(arg);
                    // フラグメントを追加して確定する
                    ft.replace(kamonEditFragment.getId(), fragment, "KamonOmamoriPreviewFragment");
                    // Adding the step to the back stack lets Back restore the previous fragment
                    // instead of leaving the screen.
                    ft.addToBackStack(null);
                    ft.commit();
                }

                return;
            case 1:
                // 名字お守りのプレビューを表示する
                OmamoriFragment2 omamoriFragment2 = (OmamoriFragment2) this.target;
                ((InputMethodManager) omamoriFragment2.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                EditText myojiKanji = (EditText) omamoriFragment2.getView().findViewById(R.id.surname);
                // This case sends no crest id, only the surname and omamoriId.
                fm = omamoriFragment2.getFragmentManager();
                ft = fm.beginTransaction();
                Bundle arg = new Bundle();
                arg.putString("myojiKanji", myojiKanji.getText().toString());
                arg.putInt("omamoriId", this.omamoriId);
                fragment = new OmamoriPreviewFragment2();
                fragment.setArguments(arg);
                ft.replace(omamoriFragment2.getId(), fragment, "MyojiOmamoriPreviewFragment");
                ft.addToBackStack(null);
                ft.commit();
                return;
            case 2:
                // 有名武将のお守りのプレビューを表示する
                BushoSelectFragment bushoSelectFragment = (BushoSelectFragment) this.target;
                ((InputMethodManager) bushoSelectFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                myojiKanji = (EditText) bushoSelectFragment.getView().findViewById(R.id.surname);
                fm = bushoSelectFragment.getFragmentManager();
                ft = fm.beginTransaction();
                arg = new Bundle();
                // The chosen busho and famousId travel with the surname. The detail fragment reads
                // famousId under the key comeFamousId.
                arg.putInt("bushoId", bushoSelectFragment.selectedBusho);
                arg.putString("myojiKanji", myojiKanji.getText().toString());
                arg.putInt("omamoriId", this.omamoriId);
                arg.putInt("comeFamousId", bushoSelectFragment.famousId);
                fragment = new OmamoriDetailFragment();
                fragment.setArguments(arg);
                ft.replace(bushoSelectFragment.getId(), fragment, "SengokuOmamoriPreviewFragment");
                ft.addToBackStack(null);
                ft.commit();
                return;
            default:
                // 収穫できるようになったことを知らせる
                VillageActivity villageActivity = (VillageActivity) this.target;

                // confirmingExit is set to true before the notice is shown; the dialog tab
                // listener's close case sets a field of the same name back to false.
                villageActivity.confirmingExit = true;

                Bundle argument = new Bundle();
                // omamoriId is reused here as the item id. It reaches the dialog's result through
                // params under request code 134.
                argument.putInt("item_id", this.omamoriId);
                MessageDialog msgDialog = new MessageDialog(villageActivity);
                msgDialog.title = "";
                msgDialog.message = "収穫できるようになりました";
                msgDialog.requestCode = 134;
                msgDialog.params = argument;
                msgDialog.positiveText = "OK";
                msgDialog.show();
                return;

        }
    }
}
