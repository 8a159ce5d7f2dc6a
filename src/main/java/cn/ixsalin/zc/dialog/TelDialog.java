/*
 * Shows two tappable phone-number lists, each filled from a comma-separated string from
 * ConfigUtil, where tapping a number passes it to TelUtil.callPhone. onStart sizes the window and
 * makes it cancelable, onCreateView inflates and binds the layout, and onViewCreated builds both
 * adapters from the current config strings. The two lists are handled the same way and differ only
 * in source string, item layout and RecyclerView.
 */
package cn.ixsalin.zc.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.util.ConfigUtil;
import cn.ixsalin.zc.util.TelUtil;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TelDialog extends DialogFragment {

  @BindView(R.id.recyclerViewDay) RecyclerView mRecyclerViewDay;
  @BindView(R.id.recyclerViewMoon) RecyclerView mRecyclerViewMoon;
  private CommonAdapter<String> mDayAdapter;
  private CommonAdapter<String> mMoonAdapter;
  /**
   * The adapters hold these same list objects, so setLayout clears and refills them in place
   * instead of assigning new lists.
   */
  private List<String> mDayTels = new ArrayList<>();
  private List<String> mMoonTels = new ArrayList<>();

  public static TelDialog newInstance() {
    return new TelDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (null != dialog) {
      Window window = getDialog().getWindow();
      getDialog().setCanceledOnTouchOutside(true);
      getDialog().setCancelable(true);
      if (window != null) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 80% of the screen width, truncated, e.g. 1080 px gives 864; height follows the content.
        window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
      }
    }
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    // No attachToRoot flag is passed, so the layout is attached to container whenever one is
    // supplied.
    View view = inflater.inflate(R.layout.dialog_main_tel, container);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setLayout();
  }

  private void setLayout() {
    mDayTels.clear();
    // split drops trailing empty entries, so "a,b," yields two numbers, while an empty config
    // string still yields one empty entry.
    mDayTels.addAll(Arrays.asList(ConfigUtil.getDayTel().split(",")));
    // Each row sets the number text and a click listener on the same view, so a recycled row gets
    // the listener for its new number.
    mDayAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_main_tel, mDayTels) {
      @Override protected void convert(ViewHolder holder, String tel, int position) {
        holder.setText(R.id.tvMainTel, tel);
        holder.setOnClickListener(R.id.tvMainTel, new View.OnClickListener() {
          @Override public void onClick(View v) {
            TelUtil.callPhone(getActivity(), tel);
          }
        });
      }
    };
    mRecyclerViewDay.setAdapter(mDayAdapter);
    mRecyclerViewDay.setLayoutManager(new LinearLayoutManager(getActivity()));

    mMoonTels.clear();
    mMoonTels.addAll(Arrays.asList(ConfigUtil.getMoonTel().split(",")));
    // Same scheme as the day list but with item_main_tel2, which must still contain a tvMainTel
    // view.
    mMoonAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_main_tel2, mMoonTels) {
      @Override protected void convert(ViewHolder holder, String tel, int position) {
        holder.setText(R.id.tvMainTel, tel);
        holder.setOnClickListener(R.id.tvMainTel, new View.OnClickListener() {
          @Override public void onClick(View v) {
            TelUtil.callPhone(getActivity(), tel);
          }
        });
      }
    };
    mRecyclerViewMoon.setAdapter(mMoonAdapter);
    mRecyclerViewMoon.setLayoutManager(new LinearLayoutManager(getActivity()));
  }

  /**
   * Dismisses with no other side effects.
   */
  @OnClick(R.id.iv_close) public void close() {
    dismiss();
  }

  /**
   * Adding an already added fragment makes the manager throw, so repeated show calls while the
   * dialog is open do nothing.
   */
  @Override public void show(FragmentManager manager, String tag) {
    // Only show when the fragment is not already added
    if (!isAdded()) super.show(manager, tag);
  }
}
