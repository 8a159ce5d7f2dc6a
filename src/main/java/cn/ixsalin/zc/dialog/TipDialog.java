/*
 * Fetches the activity list before the dialog ever appears. show sends the request, and the
 * success callback stores the first entry in mAct and only then calls DialogFragment's show.
 * onCreateView fills the title and content from that entry and shows the details row only when its
 * url is non-empty. The one path that shows the dialog sets mAct before super.show, so
 * onCreateView reads it without a null check.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.ui.WebActivity;
import cn.ixsalin.zc.util.MapUtil;

import java.util.List;
import java.util.Map;

/**
 * The home screen's notice: the first entry of the activity list (title, content and an optional
 * url opened by the details row). show asks for the list first, and with no activity the dialog
 * never appears.
 */
public class TipDialog extends DialogFragment {

    /**
     * Set only in the fetch callback, just before the dialog is added. With a list of three
     * activities, the last two are not used.
     */
    private Map<String, Object> mAct;

    public static TipDialog newInstance() {
        return new TipDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = getDialog().getWindow();
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);
            if (window != null) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                window.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_tip, container);
        ((TextView) view.findViewById(R.id.tv_tip_title)).setText(MapUtil.getString(mAct.get("title")));
        ((TextView) view.findViewById(R.id.tv_tip_content)).setText(MapUtil.getString(mAct.get("content")));
        final String url = MapUtil.getString(mAct.get("url"));
        View details = view.findViewById(R.id.tv_tip_details);
        // An empty or missing url hides the details row, leaving only the confirm button.
        if (TextUtils.isEmpty(url)) {
            details.setVisibility(View.GONE);
        } else {
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebActivity receives the url under the "webUrl" key, and the dialog closes
                    // once the page is started.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("webUrl", url);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // An already added dialog neither fetches nor shows again.
        if (isAdded()) return;
        ApiService.aclist(new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object object) {
                List<Map<String, Object>> acts = (List<Map<String, Object>>) object;
                // isAdded is checked again because another show call may have added this instance
                // while the request was running. An empty or null list shows nothing.
                if (acts == null || acts.isEmpty() || isAdded()) return;
                mAct = acts.get(0);
                try {
                    // TipDialog.super reaches DialogFragment.show directly; calling show here
                    // would start another fetch.
                    TipDialog.super.show(manager, tag);
                } catch (IllegalStateException e) {
                    // the home screen has already been left
                }
            }
        });
    }
}
