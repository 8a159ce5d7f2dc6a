/*
 * Collects a feedback report with three parts: a problem type chosen from a fixed list, a
 * description and a phone number. It posts them with ApiService.feedback. The type label also
 * serves as the prompt. commit compares it with the prompt text to tell whether a type was chosen,
 * and a successful post puts that text back and empties both inputs.
 */
package cn.ixsalin.zc.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.SelectDialog;
import cn.ixsalin.zc.support.BaseFragment;
import cn.ixsalin.zc.util.T;

public class FeedbackFragment extends BaseFragment {


    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.et_tel)
    EditText mEtTel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_feedback,container,false);
        ButterKnife.bind(this,view);
        return view;
    }


    @OnClick(R.id.tv_type)
    public void clickType(){
        // The chosen item's text is written straight into mTvType, and commit later sends that
        // text as the type.
        SelectDialog.newInstance().setTitle("问题类型").setItem(new String[]{"车辆硬件问题", "车把.轮胎.电池等", "车辆控制器问题",
                        "无法解锁上锁", "车辆电池电量不足", "无法使用", "车辆无法归还到指定站点", "站点太少", "找不到站点", "其他问题"},
                new SelectDialog.OnSelectListener() {
                    @Override
                    public void select(String select) {
                        mTvType.setText(select);
                    }
                }).show(getChildFragmentManager(),"select type");
    }

    @OnClick(R.id.btn_commit)
    public void commit(){
        String type = mTvType.getText().toString().trim();
        // The checks run in the order type, description, phone, and the first one that fails shows
        // its toast and stops. For example, a chosen type with an empty description never reaches
        // the phone check. Values are trimmed, so whitespace alone counts as empty.
        if("点击选择问题类型".equals(type))
            T.showToastShort(getActivity(),"请选择问题类型");
        else {
            String content = mEtFeedback.getText().toString().trim();
            if(TextUtils.isEmpty(content))
                T.showToastShort(getActivity(),"请填写具体的问题描述");
            else {
                String tel = mEtTel.getText().toString().trim();
                if(TextUtils.isEmpty(tel))
                    T.showToastShort(getActivity(),"请填写您的联系电话");
                else {
                    ApiService.feedback(tel, type, content, new ApiService.PostHttpCallback() {
                        @Override
                        public void onSuccess(Object responseObject) {
                            // Only a successful post resets the form. Otherwise the entered text
                            // stays in place.
                            mEtFeedback.setText("");
                            mEtTel.setText("");
                            mTvType.setText("点击选择问题类型");
                        }
                    });
                }
            }
        }
    }

}
