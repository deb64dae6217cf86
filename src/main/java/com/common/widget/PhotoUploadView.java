/*
 * Provides a labelled photo row. Tapping the add image offers a choice between gallery picking and
 * camera capture, and each resulting image is shown as a thumbnail that previews on tap and can be
 * deleted on long press. Results do not come back through this view's own callbacks; they arrive
 * as broadcasts whose action is the request code as text. A receiver registered on the bound
 * activity when the choice is made picks them up and is unregistered once a photo is shown.
 * bindActivity must come first: it supplies the activity for dialogs, intents and thumbnails and
 * creates the path list that adding and deleting update. A PhotoChangeListener hears each add and
 * remove.
 */
package com.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.AppConfig;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.utils.UiUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * A class shows the photo upload control: show a view for capturing or selecting photo, add photo view to a layout.
 */
public class PhotoUploadView extends LinearLayout {

	private static final String LOG_TAG = "PhotoUploadView";

	/**
	 * Used both as startActivityForResult codes and, converted to strings, as the broadcast
	 * actions the receiver listens for.
	 */
	private static final int REQUEST_CODE_PHOTO_CAPTURE = 101;
	private static final int REQUEST_CODE_PHOTO_PICKED = 102;

	/**
	 * Single mode puts one thumbnail in place of the add image; multi mode inserts thumbnails
	 * ahead of it.
	 */
	public static final int SINGLE_PHOTO = 0;
	public static final int MULTI_PHOTO = 1;

	private TextView mLabelView;
	/**
	 * The add image: tapping it starts a new photo, and every thumbnail copies its layout params.
	 */
	private ImageView mLastImage;
	private LinearLayout mContainerLayout;
	private Activity mActivity;
	private int mPhotoType;

	/**
	 * Target file for the next capture or pick, replaced by the real gallery file when a picked
	 * image's Uri comes back.
	 */
	private File mOriginalFile;
	/**
	 * Null until bindActivity or setPhotos supplies a list; showPhoto and deletion add to it and
	 * remove from it.
	 */
	private List<String> mPhotos;
	private PhotoChangeListener mPhotoChangeListener;

	public PhotoUploadView(Context context) {
		this(context, null);
	}

	/**
	 * Construct a PhotoUploadView with code
	 *
	 * @param context
	 * @param labelStringId label's string id
	 * @param photoType     single photo or multiple photos
	 * @param showDivider   does top show a divider
	 * @param labelStyle    label's style, normal or bold
	 */
	public PhotoUploadView(Context context, final int labelStringId, final int photoType, boolean showDivider,
	                       final int labelStyle) {
		this(context, null, labelStringId, photoType, showDivider, labelStyle);
	}

	/**
	 * Construct a PhotoUploadView with xml file
	 *
	 * @param context Activity context
	 * @param attrs   attributes
	 */
	public PhotoUploadView(Context context, AttributeSet attrs) {
		// Passes -1 and defaults, which initView ignores because attrs is non-null and the styled
		// attributes are read instead.
		this(context, attrs, -1, SINGLE_PHOTO, false, Typeface.BOLD);
	}

	public PhotoUploadView(Context context, AttributeSet attrs, int labelStringId, int photoType, boolean showDivider,
	                       int labelStyle) {
		super(context, attrs);

		initView(context, attrs, labelStringId, photoType, showDivider, labelStyle);
	}

	/**
	 * Bind activity to the PhotoUploadView
	 *
	 * @param activity Activity context
	 */
	public void bindActivity(Activity activity) {
		this.mActivity = activity;
		// A fresh list replaces any paths passed to setPhotos earlier. Thumbnails created by
		// setPhotos also use this activity as their context, so bind before setting photos.
		this.mPhotos = new LinkedList<String>();
	}

	/**
	 * Set listener to monitor the photo change
	 *
	 * @param listener PhotoChangeListener
	 */
	public void setPhotoChangeListener(PhotoChangeListener listener) {
		this.mPhotoChangeListener = listener;
	}

	/**
	 * Update photos path to display
	 *
	 * @param paths photos path
	 */
	public void setPhotos(List<String> paths) {
		// The caller's list is stored as is, so later adds and deletions change that same list.
		this.mPhotos = paths;

		// Each path gets a thumbnail, but single mode shows only the first while keeping the whole
		// list: three paths give one thumbnail, and getPhotos still returns three.
		for (String path : paths) {
			addPhotoView(path);

			if (mPhotoType == SINGLE_PHOTO) {
				break;
			}
		}
	}

	/**
	 * Get photos path
	 *
	 * @return list of photos path
	 */
	public List<String> getPhotos() {
		return mPhotos;
	}

	private void initView(Context context, AttributeSet attrs, int labelStringId, int photoType, boolean showDivide,
	                      int labelStyle) {
		setOrientation(LinearLayout.VERTICAL);

		String labelString;
		boolean isShowTopDivide;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoUploadView);

		// Without attrs, the constructor arguments decide the label, photo type, divider and
		// style. With attrs, the styled values override them all, and a missing photo type falls
		// back to SINGLE_PHOTO.
		if (null == attrs) {
			// A non-positive id such as -1 means no label, and the label view is hidden below.
			if (labelStringId > 0) {
				labelString = context.getString(labelStringId);
			} else {
				labelString = null;
			}

			isShowTopDivide = showDivide;
		} else {
			// Styleable indexes: 0 label, 1 photo type, 2 top divider, 3 label style
			labelString = typedArray.getString(0);
			photoType = typedArray.getInt(1, SINGLE_PHOTO); // Default single photo
			isShowTopDivide = typedArray.getBoolean(2, false);
			labelStyle = typedArray.getInt(3, Typeface.BOLD);
		}

		typedArray.recycle();

		mPhotoType = photoType;
		// With attachToRoot false, the call returns the inflated layout itself rather than this
		// view, so it can be added explicitly.
		mContainerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.common_photo_upload, this, false);

		addView(mContainerLayout);
		if (isShowTopDivide) {
			addView(new DividerLine(context));
		}

		mLabelView = (TextView) mContainerLayout.findViewById(R.id.photo_label);
		mLastImage = (ImageView) mContainerLayout.findViewById(R.id.photo_last);

		if (!StringUtils.isEmpty(labelString)) {
			mLabelView.setText(labelString);
		} else {
			mLabelView.setVisibility(View.GONE);
		}

		// Set label's text style
		if (labelStyle == Typeface.BOLD) {
			mLabelView.getPaint().setFakeBoldText(true);
		}

		setListener();
	}

	private void setListener() {
		// One filter carries both request-code actions by name; the picked result gets its own
		// typed filter below.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(String.valueOf(REQUEST_CODE_PHOTO_CAPTURE));
		filter.addAction(String.valueOf(REQUEST_CODE_PHOTO_PICKED));
		// A picked image comes back as its content Uri, so its broadcast carries the image's type.
		final IntentFilter pickedFilter = IntentFilter.create(String.valueOf(REQUEST_CODE_PHOTO_PICKED), "image/*");

		mLastImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a bound activity, the tap does nothing.
				if (null != mActivity) {
					new AlertDialog.Builder(mActivity)
							.setTitle(R.string.string_upload_photo)
							.setItems(R.array.upload_photo_item, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									BrcLog.d(LOG_TAG, "For capture and select image register BroadcastReceiver:" + filter.getAction(0) +
											" and " + filter.getAction(1));

									// The receiver is registered at choice time and unregistered
									// in showPhoto once a photo arrives.
									mActivity.registerReceiver(mReceiver, filter);
									mActivity.registerReceiver(mReceiver, pickedFilter);

									String rootPath = AppConfig.COMMON_CACHE_DIR;
									String account = Session.getInstance().getAccount();
									long date = System.currentTimeMillis();
									// The name is the account followed directly by the current
									// millisecond count, with no separator, under the common cache
									// directory.
									mOriginalFile = new File(rootPath + "/" + account + date + ".jpg");

									// Item 0 of the choice array opens the gallery picker; any
									// other item opens the camera.
									if (0 == which) {
										Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
										intent.addCategory(Intent.CATEGORY_OPENABLE);
										intent.setType("image/*");
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOriginalFile));
										intent.putExtra("scale", true);
										mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKED);
									} else {
										Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOriginalFile));
										intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 128); // 128KB
										mActivity.startActivityForResult(intent, REQUEST_CODE_PHOTO_CAPTURE);
									}
								}
							})
							.show();
				}
			}
		});
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			BrcLog.d(LOG_TAG, "receive broadcast action:" + action);
			// Only the two request-code actions add a photo; any other action is ignored.
			if (action.equals(String.valueOf(REQUEST_CODE_PHOTO_CAPTURE))
					|| action.equals(String.valueOf(REQUEST_CODE_PHOTO_PICKED))) {
				// The gallery leaves the output file unwritten and hands back its own image.
				if (null != arg1.getData()) {
					// The Uri is resolved to a file path so a picked image is stored and decoded
					// by path, just like a captured one.
					mOriginalFile = new File(UiUtils.getRealPathFromUri(mActivity, arg1.getData()));
				}
				showPhoto();
			}
		}
	};

	private void showPhoto() {
		if (null != mActivity) {
			BrcLog.d(LOG_TAG, "Remove broadcastReceiver");
			// Stops listening after the first photo arrives, until the next choice registers the
			// receiver again.
			mActivity.unregisterReceiver(mReceiver);
		}

		String photoPath = mOriginalFile.getAbsolutePath();
		// mPhotos must already exist here, so bindActivity or setPhotos has to run before any
		// photo arrives.
		mPhotos.add(photoPath);

		addPhotoView(photoPath);

		if (null != mPhotoChangeListener) {
			mPhotoChangeListener.photoAdd(mOriginalFile);
		}
	}

	private void addPhotoView(String photoPath) {
		Options options = new Options();
		// Decoding at one sixteenth per side keeps thumbnails small: a 4096×3072 photo decodes at
		// 256×192.
		options.inSampleSize = 16;
		Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);

		final ImageView imageView = new ImageView(mActivity);
		// Sharing the add image's layout params gives every thumbnail the same size.
		imageView.setLayoutParams(mLastImage.getLayoutParams());
		imageView.setImageBitmap(bitmap);
		// The tag holds the path that the preview and delete handlers read back, matching the
		// entry in mPhotos.
		imageView.setTag(photoPath);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView showImageView = new ImageView(mActivity);

				String imagePath = (String) v.getTag();
				Options options = new Options();
				// The preview decodes at a quarter per side, so each dimension is four times the
				// thumbnail's.
				options.inSampleSize = 4;
				showImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));

				PopWindow.showPopupWindow(mActivity, showImageView);
			}
		});

		imageView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				new AlertDialog.Builder(mActivity)
						.setIcon(R.drawable.common_delete)
						.setTitle(R.string.common_delete)
						.setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								String photoPath = v.getTag().toString();

								mContainerLayout.removeView(v);

								// In single mode, deleting the only thumbnail brings the add image
								// back; in multi mode it is already there after the thumbnails.
								if (mPhotoType == SINGLE_PHOTO) {
									mContainerLayout.addView(mLastImage); // Show last image view again
								}

								// Removal is by value, so with duplicate paths only the first
								// matching entry is removed.
								mPhotos.remove(photoPath);

								if (null != mPhotoChangeListener) {
									mPhotoChangeListener.photoRemove(photoPath);
								}
							}
						})
						.setNegativeButton(R.string.common_cancel, null)
						.show();

				// Returning true consumes the long press, so the tap preview does not also open.
				return true;
			}
		});

		// The add image is taken out and, in multi mode, re-added after the new thumbnail so it
		// stays last. In single mode it stays out until that photo is deleted.
		mContainerLayout.removeView(mLastImage);
		mContainerLayout.addView(imageView);

		if (mPhotoType == MULTI_PHOTO) {
			mContainerLayout.addView(mLastImage);
		}
	}

	/**
	 * A interface, used to monitor photo changes
	 */
	public interface PhotoChangeListener {

		void photoAdd(File photoFile);

		void photoRemove(String photoPath);
	}
}
