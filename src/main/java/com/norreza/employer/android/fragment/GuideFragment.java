/*
 * Shows one page of a guide sequence: newInstance stores a background resource and an animation
 * type (0 to 3) in the arguments, and onCreateView reads them, inflates the layout once and binds
 * the images. startAnimation replays that page's entrance animation on the two foreground images,
 * and only works after onCreateView has run. The inflated view is cached in rootView and handed
 * back on later onCreateView calls. Tapping the page opens HomeActivity and finishes the host
 * activity.
 */
package com.norreza.employer.android.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norreza.employer.android.HomeActivity;
import com.norreza.employer.android.R;

/**
 * 引导页
 */
public class GuideFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView backgroundImage;
    private int backgroundRes;

    private ImageView topImage;
    private ImageView bottomImage;
    private View backgroundView;
    private ObjectAnimator bottomAnimator;
    private ObjectAnimator topAnimator;
    private AnimatorSet animatorSet;
    /**
     * A value outside 0 to 3 makes startAnimation return early, leaving both images invisible.
     */
    private int animationType;//动画类型 0~3

    private Handler handler = new Handler();

    public static GuideFragment newInstance(int res, int type) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("backgroundRes", res);
        args.putInt("animationType", type);
        guideFragment.setArguments(args);
        return guideFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call, so the images and click listener are bound
        // once and later calls return the same view.
        if (rootView == null) {
            if (getArguments() != null) {
                // The field's current value is the fallback, so a missing key keeps 0 on first
                // creation.
                backgroundRes = getArguments().getInt("backgroundRes", backgroundRes);
                animationType = getArguments().getInt("animationType", animationType);
            }
            rootView = inflater.inflate(R.layout.fragment_guide, null);
            backgroundView = rootView.findViewById(R.id.start_main);
            backgroundView.setOnClickListener(this);
            initView();
        } else {
            // The cached view may still be attached to its previous container, and Android throws
            // if a view with a parent is added again, so it is detached first. When there is no
            // parent, getParent() is null and the exception is caught.
            try {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            } catch (Exception e) {
            }
        }
        return rootView;
    }

    private void initView() {
        backgroundImage = rootView.findViewById(R.id.background_img);
        topImage = rootView.findViewById(R.id.top_img);
        bottomImage = rootView.findViewById(R.id.bottom_img);
        backgroundImage.setBackgroundResource(backgroundRes);
    }

    /**
     * Returns without effect until initView has bound the images.
     */
    public void startAnimation() {
        if (topImage == null) {
            return;
        }
        // Both images are hidden and their animations cleared, so each call restarts the entrance
        // from scratch.
        topImage.setVisibility(View.INVISIBLE);
        bottomImage.setVisibility(View.INVISIBLE);
        bottomImage.clearAnimation();
        topImage.clearAnimation();
        switch (animationType) {
            case 0://0:拉紧
                backgroundView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.guide_color_one));
                topImage.setBackgroundResource(R.drawable.guide_t_img_one);
                bottomImage.setBackgroundResource(R.drawable.guide_b_img_one);
                // Translations are in pixels: the top image moves down from 150 above its place
                // and the bottom image moves up from 150 below it, both over 350 ms, so they close
                // in on each other.
                topAnimator = ObjectAnimator.ofFloat(topImage, "translationY", -150, 0);
                bottomAnimator = ObjectAnimator.ofFloat(bottomImage, "translationY", 150, 0);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(topAnimator, bottomAnimator);
                animatorSet.setDuration(350);
                animatorSet.start();
                // The top image is shown right after its animation starts, and the bottom image is
                // shown after the switch, so each case only needs to break.
                topImage.setVisibility(View.VISIBLE);
                break;
            case 1://左右
                backgroundView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.guide_color_two));
                topImage.setBackgroundResource(R.drawable.guide_r_img_two);
                bottomImage.setBackgroundResource(R.drawable.guide_l_img_two);
                // The top image enters from 120 px to the right and the bottom image from 120 px
                // to the left.
                topAnimator = ObjectAnimator.ofFloat(topImage, "translationX", 120, 0);
                bottomAnimator = ObjectAnimator.ofFloat(bottomImage, "translationX", -120, 0);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(topAnimator, bottomAnimator);
                animatorSet.setDuration(350);
                animatorSet.start();
                topImage.setVisibility(View.VISIBLE);
                break;
            case 2://渐变
                backgroundView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.guide_color_three));
                topImage.setBackgroundResource(R.drawable.guide_r_img_three);
                bottomImage.setBackgroundResource(R.drawable.guide_l_img_three);
                topAnimator = ObjectAnimator.ofFloat(topImage, "translationY", 120, 0);
                // Only the top image also fades from alpha 0 to 1, and this set runs for 650 ms
                // instead of 350.
                ObjectAnimator topAlphaAnimator = ObjectAnimator.ofFloat(topImage, "alpha", 0, 1);

                bottomAnimator = ObjectAnimator.ofFloat(bottomImage, "translationY", -120, 0);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(topAnimator, topAlphaAnimator, bottomAnimator);
                animatorSet.setDuration(650);
                animatorSet.start();
                topImage.setVisibility(View.VISIBLE);
                break;
            case 3://斜向
                backgroundView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.guide_color_four));
                topImage.setBackgroundResource(R.drawable.guide_t_img_four);
                // Two separate 350 ms sets move the top image diagonally in from (-120, -120) and
                // the bottom image from (120, 120).
                topAnimator = ObjectAnimator.ofFloat(topImage, "translationY", -120, 0);
                ObjectAnimator topSlideXAnimator = ObjectAnimator.ofFloat(topImage, "translationX", -120, 0);
                AnimatorSet topAnimatorSet = new AnimatorSet();
                topAnimatorSet.playTogether(topAnimator, topSlideXAnimator);
                topAnimatorSet.setDuration(350);
                topAnimatorSet.start();
                topImage.setVisibility(View.VISIBLE);
                bottomImage.setBackgroundResource(R.drawable.guide_b_img_four_2);
                topAnimator = ObjectAnimator.ofFloat(bottomImage, "translationY", 120, 0);
                ObjectAnimator bottomSlideXAnimator = ObjectAnimator.ofFloat(bottomImage, "translationX", 120, 0);
                AnimatorSet bottomAnimatorSet = new AnimatorSet();
                bottomAnimatorSet.playTogether(topAnimator, bottomSlideXAnimator);
                bottomAnimatorSet.setDuration(350);
                bottomAnimatorSet.start();
                break;
            default:
                // Leaves the bottom image hidden because this skips the line after the switch.
                return;
        }
        bottomImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the full-page view registers this listener, so start_main is the only id handled.
        switch (v.getId()) {
            case R.id.start_main:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

}
