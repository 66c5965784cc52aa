/*
 * An ImageView that keeps an image's aspect ratio along one axis. In WIDTH mode the height follows
 * the available width, in HEIGHT mode the width follows the available height, and NONE keeps
 * normal measuring. The image size comes from imgW_H, and the available size is captured from the
 * measure specs until both values are positive. The derived size is written into the layout
 * params, so later passes measure through the superclass.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdjustImageView extends ImageView {

	private int maxWidth = 0;
	private int maxHeight = 0;
	private int imgWidth = 0;
	private int imgHeight = 0;

	/**
	 * Defaults to NONE in init, so no resizing happens until setType is called.
	 */
	private AdjustImageViewType measureWith;

	public AdjustImageView(Context context) {
		this(context, null);
	}

	public AdjustImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_XY);
		measureWith = AdjustImageViewType.NONE;
	}

	private int setH() {
		if (imgWidth > 0 && imgHeight > 0 && maxWidth > 0) {
			// Example: an image of 400x300 and a maxWidth of 1080 give 300 * 2.7 = 810.
			int h = (int) (imgHeight * ((float) maxWidth / imgWidth));
			// getLayoutParams is non-null only once the view has a parent's params, so setH and
			// setW rely on the view already being in a layout.
			ViewGroup.LayoutParams l = getLayoutParams();
			l.width = maxWidth;
			l.height = h;
			setLayoutParams(l);
			return h;
		}
		return 0;
	}

	private int setW() {
		if (imgWidth > 0 && imgHeight > 0 && maxHeight > 0) {
			// Example: an image of 400x300 and a maxHeight of 600 give 400 * 2.0 = 800.
			int w = (int) (imgWidth * ((float) maxHeight / imgHeight));
			ViewGroup.LayoutParams l = getLayoutParams();
			l.width = w;
			l.height = maxHeight;
			setLayoutParams(l);
			return w;
		}
		return 0;
	}

	/**
	 * Before the first measure, maxWidth and maxHeight are 0, so this only stores the size and
	 * onMeasure applies it later.
	 */
	public void imgW_H(int width, int height) {
		imgWidth = width;
		imgHeight = height;
		if (this.measureWith == AdjustImageViewType.WIDTH) {
			setH();
		} else if (this.measureWith == AdjustImageViewType.HEIGHT) {
			setW();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The capture repeats until both sizes are positive; after that, every pass goes straight
		// to super.onMeasure using the params set by setH or setW.
		if (maxWidth <= 0 || maxHeight <= 0) {
			maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			maxHeight = MeasureSpec.getSize(heightMeasureSpec);
			if (maxWidth > 0) {
				if (measureWith == AdjustImageViewType.WIDTH) {
					int h = setH();
					// If the image size is still unknown, setH returns 0 and the view measures
					// with zero height.
					setMeasuredDimension(maxWidth, h);
					return;
				} else if (measureWith == AdjustImageViewType.HEIGHT) {
					int w = setW();
					setMeasuredDimension(w, maxHeight);
					return;
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setType(AdjustImageViewType type) {
		measureWith = type;
	}

	public enum AdjustImageViewType {
		WIDTH, HEIGHT, NONE
	}
}
