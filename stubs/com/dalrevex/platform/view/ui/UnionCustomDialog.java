package com.dalrevex.platform.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the game's union platform (which can't be had here): a dialog showing the view its
 * Builder is given, at the given size (px, -1 = match parent) and style.
 */
public class UnionCustomDialog extends Dialog {
    private final Builder builder;

    private UnionCustomDialog(Builder builder) {
        super(builder.context, builder.style);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        getWindow().setLayout(builder.width, builder.height);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelTouchout;
        private View view;
        private int width;
        private int height;
        private int style;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder widthpx(int width) {
            this.width = width;
            return this;
        }

        public Builder heightpx(int height) {
            this.height = height;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public UnionCustomDialog build() {
            return new UnionCustomDialog(this);
        }
    }
}
