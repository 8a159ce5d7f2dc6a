/*
 * Lets the user report a vehicle fault, or appeal an anomaly when started with feedback=true, by
 * checking fault options, adding text and an optional photo. Fault categories come from feedcfg
 * and show as a list; each row holds a four-column grid of checkboxes, and checked options are
 * kept in mSelectMap by id. On commit, the selected ids and descriptions are joined with the free
 * text. Without a photo the report is posted directly; with one, the photo is re-encoded as JPEG
 * and uploaded, and the value returned is sent with the report as the image. onActivityResult must
 * be forwarded to CameraHelper for the chosen picture to arrive.
 */
package cn.ixsalin.zc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ixsalin.zc.R;
import cn.ixsalin.zc.common.ApiService;
import cn.ixsalin.zc.dialog.ActionSheetDialog;
import cn.ixsalin.zc.dialog.TelDialog;
import cn.ixsalin.zc.support.BaseActivity;
import cn.ixsalin.zc.util.BitmapUtil;
import cn.ixsalin.zc.util.CameraHelper;
import cn.ixsalin.zc.util.FileStorage;
import cn.ixsalin.zc.util.MapUtil;
import cn.ixsalin.zc.util.T;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaultRepairActivity extends BaseActivity {

	@BindView(R.id.iv_desc_add)
	ImageView mIvFeedbackAdd;

	@BindView(R.id.iv_desc)
	ImageView mIvFeedbackImg;

	@BindView(R.id.tv_desc_count)
	TextView mTvDescCount;

	@BindView(R.id.et_desc)
	EditText mEtFeedback;

	@BindView(R.id.et_deviceid)
	EditText mEtDeviceid;

	@BindView(R.id.tv_toolbar_title)
	TextView mTvToolbarTitle;

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	private CommonAdapter<Map<String, Object>> mAdapter;

	private List<Map<String, Object>> mDatas = new ArrayList<>();

	private CameraHelper mCameraHelper;

	/**
	 * Set only by the camera callback; while it is null, commit sends an empty image value.
	 */
	private Uri imageUri;

	/**
	 * Keyed by option id, so checking the same option twice keeps one entry; the values are the
	 * option texts. HashMap iteration decides the order in which ids and texts appear in the
	 * report.
	 */
	private Map<String, String> mSelectMap = new HashMap<>();

	/**
	 * Start as empty strings, and onCreate turns a missing extra into "", so these are passed to
	 * faultRepair as "" rather than null.
	 */
	private String finalLat = "";
	private String finalLng = "";
	private Boolean isFeedback = false;

	private String mDeviceId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fault_repair);
		QMUIStatusBarHelper.setStatusBarLightMode(this);

		if (getIntent() != null) {
			mDeviceId = getIntent().getStringExtra("deviceId");
			isFeedback = getIntent().getBooleanExtra("feedback", false);
			finalLat = getIntent().getStringExtra("finalLat");
			finalLng = getIntent().getStringExtra("finalLng");

			if (finalLat == null) {
				finalLat = "";
			}

			if (finalLng == null) {
				finalLng = "";
			}

		}


		// In feedback mode the device id comes from the intent and the field cannot be focused for
		// editing.
		if (isFeedback) {
			mTvToolbarTitle.setText("异常申诉");
			mEtDeviceid.setFocusable(false);
			mEtDeviceid.setFocusableInTouchMode(false);
			mEtDeviceid.setText(mDeviceId);
		} else {
			mTvToolbarTitle.setText("故障报修");
			mEtDeviceid.setFocusable(true);
			mEtDeviceid.setFocusableInTouchMode(true);

		}

		mCameraHelper = new CameraHelper(this);
		mCameraHelper.setCrop(false);
		mCameraHelper.setCameraListen(new CameraHelper.CameraListen() {
			@Override
			public void onBackBitmapUri(Uri uri) {
				imageUri = uri;
				Glide.with(FaultRepairActivity.this).load(uri).into(mIvFeedbackImg);
				mIvFeedbackAdd.setVisibility(View.GONE);
				mIvFeedbackImg.setVisibility(View.VISIBLE);

			}
		});

		mEtFeedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				// Example: 12 characters show （12/140）. This is display only; the 140 limit is
				// enforced in commit.
				mTvDescCount.setText("（" + s.length() + "/140）");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mAdapter = new CommonAdapter<Map<String, Object>>(this, R.layout.item_fault_repair, mDatas) {
			@Override
			protected void convert(ViewHolder holder, final Map<String, Object> map, int position) {
				holder.setText(R.id.tv_desc, MapUtil.getString(map.get("type")));

				// Each category map holds its options under "value", and a new inner adapter is
				// built every time a row is bound.
				List<Map<String, Object>> sub = (List<Map<String, Object>>) map.get("value");

				CommonAdapter<Map<String, Object>> subAdapter = new CommonAdapter<Map<String, Object>>(FaultRepairActivity.this,
						R.layout.item_fault_repair_sub, sub) {
					@Override
					protected void convert(ViewHolder holder, Map<String, Object> mapSub, int position) {

						final CheckBox cbDesc = holder.getView(R.id.cb_desc);

						cbDesc.setText(MapUtil.getString(mapSub.get("des")));
						// A recycled box shows the selection of the option it now holds.
						cbDesc.setChecked(mSelectMap.containsKey(MapUtil.getString(mapSub.get("id"))));

						cbDesc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The click has already toggled the box, so isChecked gives the
								// new state to store or remove.
								if (cbDesc.isChecked()) {
									mSelectMap.put(MapUtil.getString(mapSub.get("id")), MapUtil.getString(mapSub.get("des")));
								} else {
									mSelectMap.remove(MapUtil.getString(mapSub.get("id")));
								}

							}
						});

					}
				};

				RecyclerView recyclerView = holder.getView(R.id.recyclerViewSub);
				recyclerView.setAdapter(subAdapter);
				// Options are laid out four per line.
				recyclerView.setLayoutManager(new GridLayoutManager(FaultRepairActivity.this, 4));


			}
		};

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		ApiService.feedcfg(new ApiService.GetHttpCallback() {
			@Override
			public void onSuccess(Object object) {
				// Replaces the categories with the server's list, so a repeated load does not
				// duplicate rows.
				mDatas.clear();
				mDatas.addAll((List<Map<String, Object>>) object);
				mAdapter.notifyDataSetChanged();
			}
		});


	}

	@OnClick(R.id.iv_desc_add)
	public void clickAddImg() {

		ActionSheetDialog.newInstance().addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick() {

				mCameraHelper.openCamera();

			}
		}).addSheetItem("从相册选择", new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick() {
				mCameraHelper.openGallery();
			}
		}).show(getFragmentManager(), "");

	}

	@OnClick(R.id.iv_desc)
	public void clickImg() {

		// Tapping the chosen picture opens the same sheet, so the picture can be replaced.
		clickAddImg();
	}

	@OnClick(R.id.tv_back)
	public void clickBack() {
		onBackPressed();
	}

	@OnClick(R.id.iv_tel)
	public void clickTel() {

		TelDialog.newInstance().show(getFragmentManager(), "teldialog");
	}


	@OnClick(R.id.btn_commit)
	public void commit() {

		final String deviceid = mEtDeviceid.getText().toString().trim();
		// The device id is required after trimming, so an input of only spaces is rejected.
		if (TextUtils.isEmpty(deviceid)) {
			T.showToastShort(this, "请输入车辆ID");
			return;
		}


		final String feedback = mEtFeedback.getText().toString().trim();
		// Measured after trimming, so surrounding spaces do not count toward the 140.
		if (feedback.length() > 140) {
			T.showToastShort(this, "补充说明最大只能输入140个字");
			return;
		}

		// Example: options 3 "A" and 5 "B" plus text "loose" give ids "3,5," and description "A B
		// loose", in HashMap order, with the trailing comma kept. With nothing checked the ids are
		// "" and the description is just the text.
		StringBuffer desSb = new StringBuffer();
		final StringBuffer idsSb = new StringBuffer();
		for (Map.Entry<String, String> item : mSelectMap.entrySet()) {
			idsSb.append(item.getKey() + ",");
			desSb.append(item.getValue() + " ");
		}

		desSb.append(feedback);

		final String des = desSb.toString();

		if (imageUri == null) {
			ApiService.faultRepair(deviceid, des, "", idsSb.toString(), finalLat, finalLng,
					new ApiService.PostHttpCallback() {
						@Override
						public void onSuccess(Object object) {
							onBackPressed();
						}
					});
		} else {
			//进行压缩
			File imagePath = new FileStorage().createIconFile();
			// try-with-resources closes the stream before the upload reads the file. Quality 100
			// re-encodes the picture as JPEG at full quality.
			try (FileOutputStream out = new FileOutputStream(imagePath)) {
				Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, imageUri);
				// Java assertions are off unless enabled, so a null bitmap usually fails at
				// compress with a NullPointerException, which the catch below handles.
				assert bitmap != null;
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing is uploaded from a picture that could not be read or written.
				T.showToastShort(this, "图片处理失败");
				return;
			}
			// The report is sent only after the upload succeeds, with the upload's reply as the
			// image value.
			ApiService.uploadImg("feedback", imagePath, new ApiService.PostHttpCallback() {
				@Override
				public void onSuccess(Object object) {
					ApiService.faultRepair(deviceid, des, MapUtil.getString(object), idsSb.toString(), finalLat, finalLng,
							new ApiService.PostHttpCallback() {
								@Override
								public void onSuccess(Object object) {
									onBackPressed();
								}
							});

				}
			});
		}


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so CameraHelper can handle its camera and gallery results and call
		// onBackBitmapUri.
		mCameraHelper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
