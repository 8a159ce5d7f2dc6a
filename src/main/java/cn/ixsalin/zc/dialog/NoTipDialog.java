package cn.ixsalin.zc.dialog;

import cn.ixsalin.zc.R;

/**
 * Tells the rider that the bike is not in a parking area: ride into one shown on the map, or
 * return it here and pay the move fee. The button only dismisses.
 */
public class NoTipDialog extends BleNotDialog {

    public static NoTipDialog newInstance() {
        return new NoTipDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_tip;
    }
}
