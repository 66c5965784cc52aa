package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norreza.employer.android.R;

/**
 * Popup window with an arrow pointing at a location
 */
public class ServicePopupWindow extends PopupWindows implements PopupWindow.OnDismissListener {
	/**
	 * Inflated from the layout id passed to setRootViewId. The constructor replaces it once, and
	 * any later call replaces it again.
	 */
	private View mPopupView;//Top-level view
	private ImageView mArrowDown;//The arrow below
	private ImageView mArrowUp;//The arrow above
	private ViewGroup mContentContainer;//The content layout
	private ScrollView mScrollView;
	private ItemClickListener itemClickListener;//Set the Item Click Listeners
	private DismissCallback mDismissCallback;//Set the Dismiss Callback
	/**
	 * Reset to false on every showAt. onDismiss forwards the callback only while it is false.
	 */
	private boolean mDidAction;//Whether an action was taken before dismissing
	private LayoutInflater inflater;//Layout loader
	private int contentWidth = 0;//Content of the width
	private int animationMode;//Animation
	private LinearLayout layoutOne;
	private ImageView ivOne;
	private TextView tvOne;
	private LinearLayout layoutTwo;
	private LinearLayout layoutThree;
	private TextView infoTitle;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public ServicePopupWindow(Context context) {
		super(context);

		// Get the layout inflater
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Set the root view layout
		setRootViewId(R.layout.publish_service_pop);
		// Mode 5 picks the animation from the arrow position. Modes 1 to 4 are fixed. Any other
		// value matches no case, so the animation style is left unchanged.
		animationMode = 5;
	}


	/**
	 * Select the arrow
	 * @param whichArrow The arrow type
	 * @param requestedX X position of the arrow within the window
	 */
	private void selectArrow(int whichArrow,int requestedX) {
		// Any id other than arrow_up shows the down arrow.
		View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;//Use the current arrow
		View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;//Other arrow hidden
		showArrow.setVisibility(View.VISIBLE);//Show current arrow
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
		param.leftMargin = requestedX - mArrowUp.getMeasuredWidth() / 2;//Centre the arrow on requestedX
		showArrow.setLayoutParams(param);
		hideArrow.setVisibility(View.INVISIBLE);//Hide other arrows
	}

	/**
	 * Set the pop-up animation
	 *
	 * @param screenWidth The width of the screen
	 * @param requestedX The arrow should be displayed in the position X-axis
	 * @param onTop Whether on the top
	 */
	private void applyAnimation(int screenWidth, int requestedX, boolean onTop) {
		// Left edge of an arrow centred on requestedX. For example, 540 - 40/2 = 520.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth()/2;

		// 1: left, 2: right, 3: center, 4: reflect, 5: chosen by the arrow position
		switch (animationMode) {
			case 1:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
				break;

			case 2:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopUpMenu_Right);
				break;

			case 3:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
				break;

			case 4:
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Reflect : R.style.Animations_PopUpMenu_Reflect);
				break;

			case 5:
				// Quarters of the screen. With a width of 1080, a quarter is 270: 270 or less
				// animates from the left, 271 to 809 from the centre, 810 or more from the right.
				if (arrowPos <= screenWidth/4) {
					mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Left : R.style.Animations_PopUpMenu_Left);
				} else if (arrowPos > screenWidth/4 && arrowPos < 3 * (screenWidth/4) ) {
					mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Center : R.style.Animations_PopUpMenu_Center);
				} else {
					mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopDownMenu_Right : R.style.Animations_PopUpMenu_Right);
				}

				break;
		}
	}

	/**
	 * Set the root view id, must be called before show()
	 *
	 * @param id Root view of the id.
	 */
	public void setRootViewId(int id) {
		// Every id looked up below must exist in the inflated layout. The click listeners are set
		// right after the lookups, so a missing item view fails here.
		mPopupView = (ViewGroup) inflater.inflate(id, null);
		mContentContainer = (ViewGroup) mPopupView.findViewById(R.id.popup_container);
		mArrowDown = (ImageView) mPopupView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mPopupView.findViewById(R.id.arrow_up);
		mScrollView = (ScrollView)mPopupView.findViewById(R.id.scroll_view);
		layoutOne = (LinearLayout)mPopupView.findViewById(R.id.layout1);
		layoutOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					// Items report 1, 2 and 3. A click does nothing while no listener is set.
					itemClickListener.onItemClick(1);
				}
			}
		});
		ivOne = (ImageView)mPopupView.findViewById(R.id.iv1);
		tvOne = (TextView)mPopupView.findViewById(R.id.tv1);
		layoutTwo = (LinearLayout)mPopupView.findViewById(R.id.service_layout2);
		layoutTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					itemClickListener.onItemClick(2);
				}
			}
		});
		layoutThree = (LinearLayout)mPopupView.findViewById(R.id.service_layout3);
		layoutThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					itemClickListener.onItemClick(3);
				}
			}
		});
		infoTitle =(TextView)mPopupView.findViewById(R.id.desc);
		mPopupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mPopupView);
	}

	/**
	 * Set the icon and text of the first item, setRootViewId() must have been called before
	 *
	 * @param iconid
	 * @param text
	 */
	public void setIconAndText(int iconid,String text) {
		// The constructor already bound these views from its layout.
		ivOne.setImageResource(iconid);
		tvOne.setText(text);
	}

	/**
	 * Show the pop-up window pointing at the given position
	 * @param anchor The view the window is shown on
	 * @param x X position to point at
	 * @param y Y position to point at
	 */
	public void showAt(View anchor,float x, float y) {
		// show() first applies the transparent background and WRAP_CONTENT size, and throws if no
		// content view is set.
		show();
		mDidAction = false;

		int xPos, yPos, arrowPos;

		// anchor
		Rect displayFrame = new Rect((int)x - 5, (int)y - 5, (int)x + 5, (int)y + 5);

		mContentContainer.getMeasuredWidth();
		mPopupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootHeight = mPopupView.getMeasuredHeight();
		contentWidth = mPopupView.getMeasuredWidth();
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

		//Automatic gravity
		boolean onTop = false;

		// Example: x = 700, contentWidth 600, screen 800. Then 695 + 300 > 800, so xPos = 200 and
		// arrowPos = 700 - 200 = 500.
		if (displayFrame.left + contentWidth / 2 > screenWidth ) {
			//Too far right, align the window to the right edge of the screen
			xPos = screenWidth - contentWidth;
			arrowPos = displayFrame.centerX() - xPos;
		}else {
			// Content narrower than 10 px is not clamped, so xPos may be negative.
			if(10 > contentWidth ){
				xPos = displayFrame.centerX() - contentWidth /2;
			}else {
				xPos = displayFrame.centerX() - contentWidth /2;
				if (xPos < 0) {
					xPos = 0; //Shows the left alignment
				}
			}
			arrowPos = displayFrame.centerX();
			if (xPos == 0) {
			}else {
				arrowPos -= xPos;
			}
		}
		// Both margins are measured from the square, not from the point. The side with more room
		// wins, and a tie goes below.
		int topMargin = displayFrame.top;
		int bottomMargin = screenHeight - displayFrame.bottom;
		if (topMargin > bottomMargin) { //Pop-up bubble display on top
			onTop = true;
			// Example: topMargin 400 and rootHeight 600 place the window at y 15 and cap the
			// scroll view at 390.
			if (rootHeight > topMargin) {
				//Higher than the space above: limit the scroll view to that space
				yPos = 15;
				ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
				params.height = topMargin - 10;
			} else {
				//Show above the position
				yPos = displayFrame.top - rootHeight;
			}
		} else {
			//Show below the position
			yPos = displayFrame.bottom;
			if (rootHeight > bottomMargin) {
				//Higher than the space below: limit the scroll view to that space
				ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
				params.height = bottomMargin;
			}
		}
		mPopupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootHeight = mPopupView.getMeasuredHeight();
		// A window above the point uses the down arrow, one below uses the up arrow.
		int whichArrow = onTop? R.id.arrow_down :R.id.arrow_up;
		selectArrow(whichArrow, arrowPos);
		// Receives the screen x of the point, not arrowPos.
		applyAnimation(screenWidth, displayFrame.centerX(), onTop);
		mWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, xPos, yPos);//Display pop-up window
		// Forces the window to the measured content size.
		mWindow.update(xPos, yPos, contentWidth, rootHeight);//Modify the size after the pop-up window
	}

	public void setOnItemClickListener(ItemClickListener onItemclickListener){
		this.itemClickListener = onItemclickListener;
	}


	/**
	 * Set the callback for closing the window
	 *
	 * @param dismissCallback
	 */
	public void setOnDismissCallback(
			DismissCallback dismissCallback) {
		// Makes this window the dismiss listener, replacing any listener set earlier through
		// setOnDismissListener.
		setOnDismissListener(this);
		this.mDismissCallback = dismissCallback;
	}
	public void setTitle(String desc){
		infoTitle.setText(desc);
	}

	/**
	 * Forwards the dismiss event to the callback if no action was taken
	 */
	@Override
	public void onDismiss() {
		if (!mDidAction && mDismissCallback != null) {
			mDismissCallback.onDismiss();
		}
	}
	public interface DismissCallback{

		void onDismiss();
	}
	public interface ItemClickListener{
		/**
		 * Item click listener interface
		 *
		 * @param position
		 *            Select the position of item
		 */
		void onItemClick( int position);
	}
}
