/*
 * Shows the live camera preview on a surface. The camera is opened when the surface is created,
 * the preview starts when the surface size is set, and the camera is stopped and released when the
 * surface is destroyed. mCamera is null whenever no camera is held, and each callback checks this.
 */
package gov.brivetra.sg.ihealth.search.common.ar;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import gov.brivetra.sg.ihealth.search.common.CommonAndroidUtil;

public class CameraView extends SurfaceView implements
	SurfaceHolder.Callback {
	private static final String TAG = "CameraView";
	private SurfaceHolder mHolder;
	private Camera mCamera;

	public CameraView(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
		// deprecated setting, but required on Android versions before 3.0
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		CommonAndroidUtil.Log(TAG, "surfaceChanged. mCamera null? " + (mCamera == null));
		
		if (mCamera == null) {
			// A null camera here means opening or setup failed in surfaceCreated, so the user gets
			// a warning instead of a preview.
			Toast.makeText(getContext(), "Warning: Camera setup failed", Toast.LENGTH_SHORT).show();
		} else {
			mCamera.startPreview();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		CommonAndroidUtil.Log(TAG, "surfaceCreated. mCamera null? " + (mCamera == null));
		try {
			mCamera = Camera.open();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				// The preview is turned 90 degrees for portrait; on older versions only the
				// rotation parameter can be set.
				mCamera.setDisplayOrientation(90);
			} else {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setRotation(90);
				mCamera.setParameters(parameters);
			}

			mCamera.setPreviewDisplay(holder);
		} catch (Exception exception) {
			// On any failure a camera that was opened is released and cleared, so it is not left
			// held and surfaceChanged sees null.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		CommonAndroidUtil.Log(TAG, "surfaceDestroyed. mCamera null? " + (mCamera == null));
		
		if (mCamera != null) {
			// The preview is stopped before the camera is released.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
