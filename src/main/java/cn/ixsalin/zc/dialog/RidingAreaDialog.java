package cn.ixsalin.zc.dialog;

import cn.ixsalin.zc.R;

/**
 * Warns that the bike has left the riding area. The button only dismisses.
 */
public class RidingAreaDialog extends BleNotDialog {

    public static RidingAreaDialog newInstance() {
        return new RidingAreaDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_riding_area;
    }
}
