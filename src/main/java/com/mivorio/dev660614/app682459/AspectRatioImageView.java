/*
 * An ImageView that sizes itself from its drawable's intrinsic aspect ratio. A flag attribute
 * picks the mode. With both ratios on, the image is fitted inside the available box. With only
 * width or only height, that side is kept and the other is derived. An optional ancestor id and
 * two fractions can first shrink the available area to a share of that ancestor's size. When there
 * is no drawable, no flag, or a non-positive intrinsic size, onMeasure falls back to plain
 * ImageView measuring.
 */
package com.mivorio.dev660614.app682459;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    /**
     * -1 means no ancestor cap; otherwise the id of the nearest ancestor whose size, scaled by
     * widthRatio and heightRatio, caps the available content area.
     */
    private final int ratioTargetId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                defStyle, 0);
        // attribute 0 is a flag set: 1 selects the width ratio, 2 the height ratio
        useWidthRatio = (a.getInt(0, 0) & 1) == 1;
        useHeightRatio = (a.getInt(0, 0) & 2) == 2;
        // Attribute indices follow the styleable order: 0 flags, 1 height ratio, 2 target id, 3
        // width ratio.
        ratioTargetId = a.getResourceId(2, -1);
        widthRatio = a.getFloat(3, 1.0f);
        heightRatio = a.getFloat(1, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // Targets are content sizes with padding removed; padding is added back when the final
        // specs are built.
        double targetWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double targetHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // With both fractions at 1.0 the ancestor walk is skipped, since a full-size cap would
        // change nothing.
        if (ratioTargetId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // limit the available size to a fraction of the matching ancestor's size
            View target = (View) getParent();
            while (target != null) {
                if (target.getId() == ratioTargetId) {
                    ViewGroup.LayoutParams targetParams = target.getLayoutParams();
                    if (null != targetParams) {
                        // A positive layout size is preferred because match_parent and
                        // wrap_content are negative constants; otherwise the ancestor's measured
                        // size is used. Example: ancestor 1000 wide, widthRatio 0.5, padding 20
                        // gives ratioWidth 480, so a target of 700 drops to 480.
                        final double targetRealWidth = targetParams.width > 0 ? targetParams.width : target.getMeasuredWidth();
                        final double ratioWidth = targetRealWidth * widthRatio - horizontalPadding;
                        final double targetRealHeight = targetParams.height > 0 ? targetParams.height : target.getMeasuredHeight();
                        final double ratioHeight = targetRealHeight * heightRatio - verticalPadding;
                        // The cap only shrinks the target, never grows it, and a non-positive
                        // capped size is ignored.
                        if (ratioWidth > 0.0 && targetWidth > ratioWidth) {
                            targetWidth = ratioWidth;
                        }
                        if (ratioHeight > 0.0 && targetHeight > ratioHeight) {
                            targetHeight = ratioHeight;
                        }
                    }
                    // The search stops at the matching ancestor even when it has no layout params.
                    break;
                }
                target = (View) target.getParent();
            }
        }

        Drawable img = getDrawable();
        if (img != null) {
            if (useWidthRatio && useHeightRatio) {
                final double imgWidth = img.getIntrinsicWidth();
                final double imgHeight = img.getIntrinsicHeight();
                if (imgWidth > 0.0 && imgHeight > 0.0) {
                    double widthRatio = targetWidth / imgWidth;
                    double heightRatio = targetHeight / imgHeight;
                    // The smaller scale keeps the whole image inside the box. Example: target
                    // 300x300 and a 200x100 image give ratios 1.5 and 3, so scale 1.5 yields
                    // 300x150 plus padding, both EXACTLY.
                    final double scale = Math.min(Math.abs(widthRatio), Math.abs(heightRatio));
                    // Adding 0.5 before the int cast rounds a non-negative size to the nearest
                    // pixel.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + imgWidth * scale) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (0.5 + imgHeight * scale) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidthRatio) {
                final double imgWidth = img.getIntrinsicWidth();
                // Width keeps the incoming mode, while the derived height is forced EXACTLY and
                // the incoming height spec is not consulted.
                if (imgWidth > 0.0) {
                    // Width stays as given, or as capped, and height follows the aspect ratio.
                    // Example: 400 wide and a 200x100 image give a height of 200 plus vertical padding.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + targetWidth) + horizontalPadding, widthMode),
                            MeasureSpec.makeMeasureSpec((int) (0.5 + targetWidth * img.getIntrinsicHeight() / imgWidth) + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeightRatio) {
                final double imgHeight = img.getIntrinsicHeight();
                // Example: 300 high and a 200x100 image give a width of 600 plus horizontal
                // padding, forced EXACTLY; height keeps the incoming mode.
                if (imgHeight > 0.0) {
                    // Height stays as given, or as capped, and width follows the aspect ratio,
                    // rounded to the nearest pixel.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + targetHeight * img.getIntrinsicWidth() / imgHeight) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (0.5 + targetHeight) + verticalPadding, heightMode));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Neither flag set, so the drawable is measured the default ImageView way.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
