/*
 * A card that inflates the earn-points layout, shows an earned-points string from XML, and fills
 * in points per download and the download limit from a LimitDayModel that CommonUtils loads off
 * the main thread. Results arrive on the main thread, since they update views. The load starts
 * during construction, is disposed when the card detaches and restarts on attach if it was
 * disposed. The context-only constructor skips inflation, so every view field stays null there.
 */
package com.lannorex.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import normevik.com.R.styleable;
import com.lannorex.models.LimitDayModel;
import com.lannorex.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import normevik.com.R;

public class EarnedPointCard extends CardView {
    LinearLayout mBtnEarnMorePoint;

    TextView mTvEarnedPoint;

    TextView mTvLimitDownload;

    TextView mTvPointPerDownload;

    /**
     * Kept so that detaching can cancel the load and attaching can tell whether the last load was
     * disposed.
     */
    private Disposable mLimitDisposable;

    public EarnedPointCard(Context context) {
        // No inflation here, so the view fields stay null and the null-checking setters do
        // nothing.
        super(context);
    }

    public EarnedPointCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EarnedPointCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_earn_point_card, this, true);

        mBtnEarnMorePoint = (LinearLayout)findViewById(R.id.btn_earn_more_point);
        mTvPointPerDownload = (TextView)findViewById(R.id.tv_point_per_download);
        mTvEarnedPoint = (TextView)findViewById(R.id.tv_earned_point);
        mTvEarnedPoint = (TextView)findViewById(R.id.tv_earned_point);
        mTvLimitDownload = (TextView)findViewById(R.id.tv_limit_download);

        // When earnedPoint is absent, getString returns null and the text view shows empty text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.EarnedPointCard);

        mTvEarnedPoint.setText(typedArray.getString(styleable.EarnedPointCard_earnedPoint));

        typedArray.recycle();
        // Loading starts while the view is still being built, before it is attached.
        loadLimitDayModel();
    }

    private void loadLimitDayModel() {
        // Runs on a fresh thread and delivers on the main thread. The empty error consumer means a
        // failed load leaves both texts as inflated.
        mLimitDisposable = CommonUtils.getLimitDayModel(getContext()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LimitDayModel>() {
            @Override
            public void accept(LimitDayModel value) throws Exception {
                setPointPerDownload(value.getPointDownload());
                setLimitDownload(value.getEarnDownload());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only after a disposed subscription, for example when the card is detached and
        // then attached again.
        if (mLimitDisposable != null && mLimitDisposable.isDisposed()) {
            loadLimitDayModel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLimitDisposable != null) {
            // Disposing stops a late result from being delivered to a card that is off screen.
            mLimitDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void setButtonEarnPointClickListener(View.OnClickListener onClickListener) {
        if (mBtnEarnMorePoint != null) {
            mBtnEarnMorePoint.setOnClickListener(onClickListener);
        }
    }

    public void setEarnedPoint(String point) {
        if (mTvEarnedPoint != null) {
            mTvEarnedPoint.setText(point);
        }
    }

    public void setPointPerDownload(int point){
        // point + "" turns the int into the format argument; Html.fromHtml renders any markup in
        // the string resource. For example, 5 is passed as "5".
        mTvPointPerDownload.setText(Html.fromHtml(getContext().getString(R.string.label_point_per_download, point + "")));
    }

    public void setLimitDownload(int limit){
        mTvLimitDownload.setText(Html.fromHtml(getContext().getString(R.string.format_point_limit_download, limit + "")));
    }
}
