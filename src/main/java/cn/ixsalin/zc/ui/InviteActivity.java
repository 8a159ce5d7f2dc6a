/*
 * Shows the user's invite code and referral totals, and lets the user copy the code or share an
 * invite link through WeChat or QQ. For both services the link is ConfigUtil.getShareUrl()
 * followed by the invite code. The totals are fetched once in onCreate through
 * ApiService.inviteinfo. QQ share results come back through onActivityResult into the single
 * shared BaseUiListener, which reports success, failure or cancellation.
 */
package cn.ixsalin.zc.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.InviteDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.SharePreUtil;
import cn.ixsalin.zc.util.T;
import cn.ixsalin.zc.util.UserUtil;
import cn.ixsalin.zc.util.WeChatShareUtil;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

public class InviteActivity extends BaseActivity {

    @BindView(R.id.tv_invite_code)
    TextView mTvInviteCode;
    @BindView(R.id.tv_invite_conut)
    TextView mTvInviteConut;

    private Tencent mTencent;
    private BaseUiListener mBaseUiListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // The Tencent instance and the listener must exist before any share button is used,
        // because qq() and onActivityResult both rely on them.
        mTencent= Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        mBaseUiListener=new BaseUiListener();

        updateUi();
    }

    private void updateUi(){
        mTvInviteCode.setText("你的邀请码："+UserUtil.getInviteCode()+"（长按可复制）");

        ApiService.inviteinfo(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Treats the response as a map; a missing "cnt" or "total" is shown as "0".
                Map<String,Object> map = (Map<String, Object>) object;
                mTvInviteConut.setText("已成功推荐 "+MapUtil.getString(map.get("cnt"),"0")+" 人，累计获得奖励 "+MapUtil.getString(map.get("total"),"0")+" 元！");
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void clickBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_offer)
    public void clickOffer(){
        InviteDialog.newInstance().show(getFragmentManager(),"invite");
    }

    /**
     * Copies only the bare code, not the surrounding label; returning true consumes the long
     * press.
     */
    @OnLongClick(R.id.tv_invite_code)
    public boolean longClickCode(){
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(UserUtil.getInviteCode());
        T.showToastShort(this,"复制成功");
        return true;
    }

    @OnClick(R.id.tv_share_weixin)
    public void clickShareWeixin(){
        // Both WeChat buttons share weixin(); only the scene constant passed differs.
        weixin(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.tv_share_pengyou)
    public void clickSharePengyou(){
        weixin(SendMessageToWX.Req.WXSceneTimeline);
    }

    @OnClick(R.id.tv_share_qq)
    public void clickShareQQ(){
        qq(2);
    }

    @OnClick(R.id.tv_share_kongjian)
    public void clickShareKongjian(){
        qq(1);
    }

    private void weixin(int scene){
        // The checks run in order: installed first, then supported version. Only when both pass is
        // the "isInvite" flag stored in the "config" preferences, and that happens before the
        // share is sent.
        if (!WeChatShareUtil.getInstance(this).isWXAppInstalled()){
            T.showToastShort(this,"您还未安装微信");
        }else if(WeChatShareUtil.getInstance(this).isSupportWX()){
            SharePreUtil.getPreferences("config").putBoolean("isInvite",true);
            WeChatShareUtil.getInstance(this).shareUrl(ConfigUtil.getShareUrl()+UserUtil.getInviteCode(),getString(R.string.app_name), BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher),ConfigUtil.getShareTitle(),scene);
        }else {
            T.showToastShort(this,"微信版本过低");
        }
    }

    /**
     * Builds the bundle for mTencent.shareToQQ; the caller's type goes into "cflag" (2 from
     * clickShareQQ, 1 from clickShareKongjian), and every other value is the same for both.
     */
    private void qq(int type){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", ConfigUtil.getShareTitle());
        params.putString("targetUrl", ConfigUtil.getShareUrl()+UserUtil.getInviteCode());
        params.putString("imageUrl", ConfigUtil.getShareIco());
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", type);
        mTencent.shareToQQ(this, params, mBaseUiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK so that it can call mBaseUiListener with the
        // outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
    }

    /**
     * One instance serves every QQ share; its callbacks only report the outcome and keep no state.
     */
    private class BaseUiListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            T.showToastShort(InviteActivity.this,"分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            T.showToastShort(InviteActivity.this,"分享失败");
        }

        @Override
        public void onCancel() {
            T.showToastShort(InviteActivity.this,"分享取消");
        }
    }
}
