/*
 * Wraps StickerView so that listeners receive a CustomTextView rather than a plain StickerView.
 * setOperationListener adapts a CustomTextView.OperationListener to the base interface and
 * forwards each call unchanged.
 */
package com.melbera.moviefx.view;

import android.content.Context;

/**
 * A text sticker: a StickerView showing the rendered text, whose listener is told of this type.
 */
public class CustomTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        // The casts hold because the base view passes itself, which here is always this
        // CustomTextView.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The given listener must be non-null, since it is called without a check.
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit((CustomTextView) stickerView);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop((CustomTextView) stickerView);
            }
        });
    }
}
