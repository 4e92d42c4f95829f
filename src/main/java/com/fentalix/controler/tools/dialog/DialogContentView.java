/*
 * Builds the body of the share dialog from the owning ShareDialog's settings: a title bar, a
 * description line, a grid of share items and a "don't show again" row. When dialog.layoutRes is
 * 0, every view is created in code. Otherwise a layout is inflated and its parts are found by id
 * name through ResourceLookup, and each part may be absent. The constructor also creates
 * dialog.adapter and fills titleBar and contentArea, which ShareDialog later searches by tag, so
 * it must finish before any ShareDialog setter is used.
 */
package com.fentalix.controler.tools.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.share.adapter.ShareGridAdapter;
import com.fentalix.tool.ResourceLookup;

final class DialogContentView extends RelativeLayout {

    /**
     * Owning dialog. Its fields supply the channel config, metrics, share provider and layout
     * choice, and they receive the adapter and the checked flag.
     */
    final ShareDialog dialog;

    private int titleTextSize = 20;

    private String title;

    private Drawable titleIcon;

    private ViewGroup rootLayout;

    /**
     * Title container, or null when the channel table hides the title; ShareDialog.setTitle
     * searches it for the title_txt tag.
     */
    View titleBar;

    /**
     * Content container that ShareDialog.setContent searches for the content_describe tag.
     */
    View contentArea;

    public DialogContentView(ShareDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;

        // An empty configured title falls back to a fixed default string.
        title = dialog.channels.getTitle().equals("") ? "分享" : dialog.channels.getTitle();
        titleIcon = dialog.channels.getTitleIcon();

        // ===============进行根布局的样式和配置
        if (dialog.layoutRes == 0) {

            // With no custom layout, a vertical LinearLayout stacks the title above the content.
            rootLayout = new LinearLayout(this.getContext());
            ((LinearLayout) rootLayout).setOrientation(LinearLayout.VERTICAL);
        } else {
            // The custom layout is inflated without a parent, so its root must be a ViewGroup or
            // the cast fails.
            rootLayout = (ViewGroup) View.inflate(this.getContext(), dialog.layoutRes, null);
        }
        // 设置根布局的大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (dialog.dialogWidth * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width is 95% of dialogWidth, truncated: a 1080 px dialog width gives 1026 px, and the
        // height wraps the content.
        params.gravity = Gravity.CENTER;
        rootLayout.setLayoutParams(params);

        // ===============进行分享标题的样式和配置
        if (dialog.channels.isTitleVisible()) {

            if (dialog.layoutRes == 0) {

                // 30 dp is converted to pixels with the screen metrics, e.g. 60 px at density 2.0,
                // and is used for both the title icon and the close icon.
                int icon_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                        dialog.metrics); // ICON的宽度和高度

                RelativeLayout.LayoutParams params2;
                // 标题根布局
                ViewGroup titleLayout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLayout.setLayoutParams(params1);

                // 标题图标
                ImageView title_icon = new ImageView(getContext());
                // Tags let ShareDialog find these views later without holding references to them.
                title_icon.setTag("title_icon");
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(icon_width,
                        icon_width);
                params4.gravity = RelativeLayout.CENTER_HORIZONTAL;
                title_icon.setLayoutParams(params4);

                // Without a configured title icon the view is set to GONE, so it takes no space.
                if (titleIcon != null) {
                    title_icon.setBackgroundDrawable(titleIcon);
                } else {
                    title_icon.setVisibility(View.GONE);
                }
                // 标题文字
                TextView title_txt = new TextView(getContext());
                title_txt.setTag("title_txt");
                title_txt.setGravity(Gravity.CENTER);
                title_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                title_txt.setText(title);

                // 如果配置了标题文字的颜色
                int title_colorId = ResourceLookup.getInstance(this.getContext()).getColorId(
                        "dialog_title_color");

                // A colour id of 0 means the resource is not defined, so the text keeps its
                // default colour.
                if (title_colorId != 0) {
                    title_txt.setTextColor(getContext().getResources().getColor(title_colorId));
                }

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.CENTER_VERTICAL);
                title_txt.setLayoutParams(params3);

                titleLayout.addView(title_icon);
                titleLayout.addView(title_txt);

                ImageView close_image = new ImageView(getContext());
                close_image.setOnClickListener(new CancelClickListener(this));
                close_image.setBackgroundResource(ResourceLookup.getInstance(getContext())
                        .getDrawableId("image_close_1"));

                // The close icon is pinned to the right edge and vertically centred, at the same
                // size as the title icon.
                params2 = new RelativeLayout.LayoutParams(icon_width, icon_width);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.CENTER_VERTICAL);
                titleLayout.addView(close_image, params2);

                rootLayout.addView(titleLayout);

                // Kept for the background styling below and for ShareDialog.setTitle.
                titleBar = titleLayout;

            } else {

                // 标题根布局
                ResourceLookup lookup = ResourceLookup.getInstance(getContext());

                // Custom layout path: each part is looked up by id name and may be missing from
                // the inflated layout.
                ViewGroup titleLayout = (ViewGroup) rootLayout.findViewById(lookup.getResourceId(
                        "id", "layout_title"));

                // 图标
                View title_icon = rootLayout.findViewById(lookup.getResourceId("id",
                        "layout_title_icon"));
                if (title_icon != null) {
                    title_icon.setTag("title_icon");
                    if (titleIcon != null) {
                        title_icon.setBackgroundDrawable(titleIcon);
                    } else {
                        title_icon.setVisibility(View.GONE);
                    }
                }

                // 标题文字
                TextView title_txt = (TextView) rootLayout.findViewById(lookup.getResourceId("id",
                        "layout_title_txt"));
                if (title_txt != null) {
                    title_txt.setTag("title_txt");
                    title_txt.setText(title);
                    int title_colorId = ResourceLookup.getInstance(this.getContext()).getColorId(
                            "dialog_title_color");

                    if (title_colorId != 0) {
                        title_txt.setTextColor(getContext().getResources().getColor(title_colorId));
                    }
                }
                // 关闭
                View close_image = rootLayout.findViewById(lookup.getResourceId("id",
                        "layout_title_close"));
                if (close_image != null) {
                    // In the custom layout the close view also cancels the dialog.
                    close_image.setOnClickListener(new TitleCloseListener(this));
                }

                // Null if the layout has no layout_title view; the background step below checks
                // for that.
                titleBar = titleLayout;
            }
        }

        // ===============进行分享内容的样式和配置
        if (dialog.layoutRes == 0) {
            // 内容根布局
            ViewGroup contentLayout = new LinearLayout(getContext());
            ((LinearLayout) contentLayout).setOrientation(LinearLayout.VERTICAL);

            // The adapter is created here rather than in ShareDialog, so
            // ShareDialog.setChoiceListener works only after this constructor has run.
            dialog.adapter = new ShareGridAdapter(getContext(), dialog.session.getShareItems(), this.dialog.metrics,
                    this.dialog.api);
            // 列表
            GridView dialogGridView = new GridView(this.getContext());
            // A transparent selector hides the default highlight on pressed items.
            dialogGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            dialogGridView.setGravity(Gravity.CENTER);

            // 设置GRID列数
            if (dialog.adapter.getCount() < 5) {
                // At most five columns: 3 items give 3 columns in one row, and 8 items give 5
                // columns over two rows.
                dialogGridView.setNumColumns(dialog.adapter.getCount());

            } else {
                dialogGridView.setNumColumns(5);

            }
            dialogGridView.setAdapter(dialog.adapter);

            // 描述文字
            final TextView snsTextView = new TextView(this.getContext());

            snsTextView.setSingleLine(false);
            // The content_describe tag is how ShareDialog.setContent finds this view.
            snsTextView.setTag("content_describe");
            snsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // A null or blank description hides the text; setContent can show it again later.
            if (dialog.channels.getDescription() == null || "".equals(dialog.channels.getDescription().trim())) {
                snsTextView.setVisibility(View.GONE);
            } else {
                snsTextView.setText(dialog.channels.getDescription());
            }

            // 如果配置了内容文字的颜色
            int content_colorId = ResourceLookup.getInstance(this.getContext()).getColorId(
                    "dialog_message_color");

            if (content_colorId != 0) {
                snsTextView.setTextColor(getContext().getResources().getColor(content_colorId));
            }

            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // 30 dp gap between the description and the grid.
            params5.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    dialog.metrics);
            // Order matters in the vertical layout: description, then grid, then the
            // don't-show-again row.
            contentLayout.addView(snsTextView, params5);
            contentLayout.addView(dialogGridView);
            contentLayout.addView(this.createDontShowAgainRow());
            this.rootLayout.addView(contentLayout);

            contentArea = contentLayout;

        } else {

            ResourceLookup lookup = ResourceLookup.getInstance(getContext());

            // 内容根布局
            ViewGroup contentLayout = (ViewGroup) rootLayout.findViewById(lookup.getResourceId("id",
                    "layout_content"));

            // 分享说明文字
            final TextView snsTextView = (TextView) rootLayout.findViewById(lookup.getResourceId(
                    "id", "layout_content_desc"));

            // The description view is optional in a custom layout; when present it follows the
            // same hide-if-blank and colour rules as the built-in one.
            if (snsTextView != null) {
                if (dialog.channels.getDescription() == null || "".equals(dialog.channels.getDescription().trim())) {
                    snsTextView.setVisibility(View.GONE);
                } else {
                    snsTextView.setText(dialog.channels.getDescription());
                }

                // 如果配置了内容文字的颜色
                int content_colorId = ResourceLookup.getInstance(this.getContext()).getColorId(
                        "dialog_message_color");

                if (content_colorId != 0) {
                    snsTextView.setTextColor(getContext().getResources().getColor(content_colorId));
                }
            }

            // 分享的列表
            GridView grid = (GridView) rootLayout.findViewById(lookup.getResourceId("id",
                    "layout_content_gird"));
            // The adapter is created even when the layout has no grid, so setChoiceListener still
            // has a target.
            dialog.adapter = new ShareGridAdapter(getContext(), dialog.session.getShareItems(), this.dialog.metrics,
                    this.dialog.api);
            if (grid != null) {

                // 进行列表的适配和配置
                grid.setAdapter(dialog.adapter);
                grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // Same five-column cap as the built-in grid.
                if (dialog.adapter.getCount() < 5) {
                    grid.setNumColumns(dialog.adapter.getCount());

                } else {
                    grid.setNumColumns(5);

                }

            }

            // The don't-show-again row is appended to the end of the layout_content container,
            // after whatever the layout already holds.
            contentLayout.addView(this.createDontShowAgainRow());

            contentArea = contentLayout;

        }

        // 进行样式的配置

        ResourceLookup lookup = ResourceLookup.getInstance(getContext());

        // Optional theme drawables: each one is applied only when its resource exists, that is,
        // when its id is non-zero.
        int dialogBgId = lookup.getDrawableId("dialog_bg");
        if (dialogBgId != 0) {
            this.setBackgroundResource(dialogBgId);
        }

        int titleBgId = lookup.getDrawableId("dialog_title_bg");
        // titleBar is null when the title is hidden, so this check avoids styling a missing view.
        if (titleBgId != 0 && titleBar != null) {
            titleBar.setBackgroundResource(titleBgId);
        }

        int messageBgId = ResourceLookup.getInstance(this.getContext()).getDrawableId(
                "dialog_message_bg");
        if (messageBgId != 0 && contentArea != null) {
            contentArea.setBackgroundResource(messageBgId);

        }

        // The fully built root becomes the single child of this RelativeLayout.
        this.addView(rootLayout);

    }

    /**
     * Builds a right-aligned row with a text label and a 20 dp image acting as a checkbox; the
     * whole row, not just the image, receives the toggle click.
     */
    private View createDontShowAgainRow() {

        int dontShow_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                dialog.metrics); // ICON的宽度和高度

        LinearLayout dontShowArea = new LinearLayout(getContext());

        dontShowArea.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        TextView message = new TextView(this.getContext());

        message.setText("下次不再显示");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int message_colorId = ResourceLookup.getInstance(this.getContext()).getColorId(
                "dialog_message_color");

        if (message_colorId != 0) {
            message.setTextColor(getContext().getResources().getColor(message_colorId));
        }

        // 设置图像
        ImageView checkBox = new ImageView(this.getContext());

        RelativeLayout.LayoutParams checkBoxparams = new RelativeLayout.LayoutParams(dontShow_width,
                dontShow_width);

        checkBox.setLayoutParams(checkBoxparams);

        // The checkbox images are read as class-path resources in the same package as ShareDialog,
        // not from Android res folders.
        Drawable selectedBg = Drawable.createFromStream(
                ShareDialog.class.getResourceAsStream("cb_selected.png"), "cb_selected");
        Drawable unselectBg = Drawable.createFromStream(
                ShareDialog.class.getResourceAsStream("cb_unselected.png"), "cb_unselected");

        checkBox.setBackgroundDrawable(unselectBg);
        // Each time the row is built, this resets the dialog's checked flag to true to match the
        // unselected image just set; the toggle listener then keeps the flag as the inverse of its
        // own selected state.
        dialog.checked = true;

        dontShowArea.addView(message);
        dontShowArea.addView(checkBox);

        dontShowArea.setOnClickListener(new CheckToggleListener(this, checkBox, selectedBg,
                unselectBg));

        return dontShowArea;
    }

}
