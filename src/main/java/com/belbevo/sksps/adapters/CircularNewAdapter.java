/*
 * Shows school circulars in a RecyclerView, with a loading row for each null entry, a text search
 * over a master copy, and a read-more dialog that renders the description as HTML. setCirculars
 * fills allCirculars, and filter rebuilds the displayed circulars list in place from that copy.
 * bindHolder fills each row, including a horizontal attachment list, and wires the read-more link
 * to onReadMoreClick. onReadMoreClick opens showCircularDialog and then hands the circular to the
 * ReadMoreCallBack. Links tapped inside the dialog's WebView are sent to the dialer or a browser
 * instead of loading in place.
 */
package com.belbevo.sksps.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CircularNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType: typeLoading for a null entry, typeItem for
     * anything else.
     */
    private final int typeLoading = 1, typeItem = 2;
    private Context context;
    /**
     * circulars is the caller's list and is what the adapter displays; filter clears and refills
     * it in place. allCirculars is the master copy that filter reads from.
     */
    private List<CircularModel.Circular> circulars, allCirculars;
    /**
     * One field shared by every bind and every dialog, and reassigned on each. Each row or dialog
     * keeps its own reference through the adapter built from it.
     */
    private List<CircularModel.Circular.AttachmentArray> attachments;
    private boolean loaded = false;
    Typeface primaryFont, secondaryFont;
    ReadMoreCallBack callBack;
    /**
     * Counts view holder creations so that title colors cycle through three styles; reset to 0
     * after the third.
     */
    int colorIndex = 0;
    /**
     * Refreshed from preferences on every bind. showCircularDialog reads whatever value the most
     * recent bind stored.
     */
    String schoolCode = "";

    /**
     * Fonts are loaded once here. allCirculars starts empty, so filter shows no rows until
     * setCirculars has supplied data.
     */
    public CircularNewAdapter(Context context, List<CircularModel.Circular> circulars, ReadMoreCallBack callBack) {
        this.context = context;
        this.circulars = circulars;
        this.callBack = callBack;
        allCirculars = new ArrayList<CircularModel.Circular>();
        this.primaryFont = AppUtil.getPrimaryTypeface(context);
        this.secondaryFont = AppUtil.getSecondaryTypeface(context);
    }

    /**
     * A circular matches when its lowercased title or description contains the query, or when its
     * date in dd/MM/yyyy form equals the query exactly. The else-if chain adds each circular at
     * most once. For example, a date of 05-03-2021 becomes 05/03/2021, which matches the query
     * 05/03/2021 but not 05/03. A null charText throws here.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Because circulars is the caller's list, clearing and refilling it here also changes what
        // the caller sees.
        circulars.clear();

        // An empty query restores every circular from the master copy.
        if (charText.length() == 0) {
            circulars.addAll(allCirculars);
        } else {
            for (CircularModel.Circular circular : allCirculars) {
                // The slashed date is computed for every circular, even when the title already
                // matches.
                String slashedDate = AppUtil.convertDateFormat(circular.getCircularDate(), "dd-MM-yyyy", "dd/MM/yyyy");
                if (circular.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    circulars.add(circular);
                } else if (circular.getDescription().toLowerCase(Locale.getDefault()).contains(charText)) {
                    circulars.add(circular);
                } else if(slashedDate.equalsIgnoreCase(charText)) {
                    circulars.add(circular);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the master copy is replaced. The displayed circulars list is unchanged until filter
     * runs.
     */
    public void setCirculars(List<CircularModel.Circular> newCirculars) {
        allCirculars.clear();
        allCirculars.addAll(newCirculars);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries in the displayed list act as loading placeholders.
        return circulars.get(position) == null ? typeLoading : typeItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The parent's context replaces the constructor's. showCircularDialog later casts it to
        // Activity, and CustomWebViewClient starts the dialer from it.
        context = parent.getContext();

        if (type == typeLoading) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circular_layout, parent, false);
            // ButterKnife.bind is also called on the new CircularViewHolder in its own
            // constructor, and that call fills the holder's fields.
            ButterKnife.bind(this, v);
            return new CircularViewHolder(v);
        }
    }

    private void bindHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        if (viewHolder instanceof CircularViewHolder) {
            CircularViewHolder holder = (CircularViewHolder) viewHolder;
            // The item is looked up through holder.getAdapterPosition(), while the read-more click
            // below uses the pos given at bind time.
            CircularModel.Circular circular = circulars.get(holder.getAdapterPosition());
            // Stored in the field, so the dialog opened from any row uses the school code read at
            // the latest bind.
            schoolCode = PreferenceService.getInstance().getString("EnteredSchoolCode");

            // A fresh list on each bind, so the attachment adapter of a row bound earlier keeps
            // its own list.
            attachments = new ArrayList<>();
            String createdOnString = !TextUtils.isEmpty(circular.getCreatedOn()) ? circular.getCreatedOn() : "";
            String circularDateText;
            String circularDateString = TextUtils.isEmpty(circular.getCircularDate()) ? "" : circular.getCircularDate();

            // When the circular date is empty, the date view is left untouched, so a recycled row
            // keeps the text it showed before.
            if (!TextUtils.isEmpty(circularDateString)) {
                // Reformats from the dd-MM-yyyy pattern to dd MMM, yyyy. The n_a branch is never
                // reached, because the string is already known to be non-empty here.
                circularDateText = circularDateString != null && circularDateString.length() > 0 ? AppUtil.convertDateFormat(circularDateString, "dd-MM-yyyy", "dd MMM, yyyy") : context.getString(R.string.n_a);
                holder.tvMonthYearCircular.setText(circularDateText);
            }
            String title = circular.getTitle();
            // A null or empty title falls back to the R.string.na text.
            if (title != null && !title.isEmpty()) {
                holder.tvTitleCircular.setText(title);
            } else {
                holder.tvTitleCircular.setText(context.getString(R.string.na));
            }
            // The uploader name falls back to the literal N/A rather than a string resource.
            holder.tvUploaderName.setText(TextUtils.isEmpty(circular.getUploaderName()) ? "N/A" : circular.getUploaderName());


            // The description must not be null, because isEmpty is called on it in both branches
            // below.
            final String description = circular.getDescription();
            // API 24 and later use the fromHtml overload that takes flags; older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                holder.tvDescription.setText(!description.isEmpty() ? Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT) : context.getString(R.string.na));
            } else {
                //noinspection deprecation
                holder.tvDescription.setText(!description.isEmpty() ? Html.fromHtml(description) : context.getString(R.string.na));
            }

            // The attachment strip is shown only when the circular has at least one attachment;
            // otherwise it is removed from the layout.
            if (circular.getAttachments() != null && circular.getAttachments().size() > 0) {
                // If holder.getAdapterPosition() returns -1, the first item's attachments are used.
                int rowPosition = (holder.getAdapterPosition() == -1) ? 0 : holder.getAdapterPosition();
                CircularModel.Circular rowCircular = circulars.get(rowPosition);
                attachments.clear();
                attachments.addAll(rowCircular.getAttachments());
                // A new horizontal layout manager and adapter are created on every bind, replacing
                // whatever the recycled row held.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rvAttachment.setLayoutManager(layoutManager);
                CircularAttachmentNewAdapter adapter = new CircularAttachmentNewAdapter(context, attachments);
                holder.rvAttachment.setAdapter(adapter);
                holder.rvAttachment.setVisibility(View.VISIBLE);
            } else {
                holder.rvAttachment.setVisibility(View.GONE);
            }

            // The lambda captures pos as it was at bind time, along with this holder.
            holder.tv_read_more.setOnClickListener(v -> {
                onReadMoreClick(pos, holder, v);
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Any exception, including an index beyond the current list after a filter, is caught and
     * printed. callBack.onReadMore runs only when the dialog was built and shown without throwing.
     */
    private void onReadMoreClick(int pos, CircularViewHolder holder, View v) {
        try {
            CircularModel.Circular circular = circulars.get(pos);
            showCircularDialog(circular, holder);
            callBack.onReadMore(circular);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void dismissDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * Builds the read-more dialog from circular_item_dialog with the CustomAlertDialog style.
     * Every field is filled before alertDialog.show is called.
     */
    private void showCircularDialog(CircularModel.Circular circular, CircularViewHolder holder) {
        Rect rectangle = new Rect();
        // context must be an Activity at this point. Otherwise the cast throws, and
        // onReadMoreClick catches it.
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.circular_item_dialog, null, false);
        alert.setView(view);
        AlertDialog alertDialog = alert.create();

        TextView uploaderName = view.findViewById(R.id.tvUploaderName);
        TextView circularDate = view.findViewById(R.id.tv_circular_date);
        TextView tvCdate = view.findViewById(R.id.tv_cdate);
        TextView circularCreatedOn = view.findViewById(R.id.tv_circular_created_on);
        TextView tvCreatedOnDate = view.findViewById(R.id.tv_createdOnDate);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView desc = view.findViewById(R.id.descriptionTv);
        // Lets the description TextView scroll its text inside the dialog.
        desc.setMovementMethod( new ScrollingMovementMethod());

        WebView webView = view.findViewById(R.id.webViewReadMore);
        TextView tvTitle = view.findViewById(R.id.tv_title_circular);
        RecyclerView rvAttachment = view.findViewById(R.id.rv_attachment);

        desc.setTypeface(primaryFont);
        tvTitle.setTypeface(primaryFont);
        circularDate.setTypeface(primaryFont);
        circularCreatedOn.setTypeface(primaryFont);
        tvCreatedOnDate.setTypeface(primaryFont);
        tvCdate.setTypeface(primaryFont);
        uploaderName.setTypeface(primaryFont);

        String dateText;
        String circularDateString = TextUtils.isEmpty(circular.getCircularDate()) ? "" : circular.getCircularDate();
        String createdOnString = !TextUtils.isEmpty(circular.getCreatedOn()) ? circular.getCreatedOn() : "";

        // The created-on line is filled only when the circular date is non-empty, even though it
        // shows the created-on value.
        if (!TextUtils.isEmpty(circularDateString)) {
            // these schools show the created-on date without the time
            boolean dateOnly = (schoolCode != null && schoolCode.equalsIgnoreCase("lfis")) || ServerData.getSchoolId() == 50
                    || (schoolCode != null && schoolCode.equalsIgnoreCase("lfps")) || ServerData.getSchoolId() == 21
                    || (schoolCode != null && schoolCode.equalsIgnoreCase("lfpsyv")) || ServerData.getSchoolId() == 188;

            if (createdOnString != null && createdOnString.length() > 0) {
                // Input is parsed as dd-MM-yyyy HH:mm. The output drops the time when dateOnly is
                // true; otherwise it adds a 12-hour time with an am/pm marker.
                dateText = AppUtil.convertDateFormat(createdOnString, "dd-MM-yyyy HH:mm", dateOnly ? "dd MMM, yyyy" : "dd MMM, yyyy hh:mm aa");
            } else {
                dateText = context.getString(R.string.n_a);
            }
            circularCreatedOn.setText(dateText);
        }

        if (!TextUtils.isEmpty(circularDateString)) {
            // Same dd-MM-yyyy to dd MMM, yyyy conversion as the row uses.
            dateText = circularDateString != null && circularDateString.length() > 0 ? AppUtil.convertDateFormat(circularDateString, "dd-MM-yyyy", "dd MMM, yyyy") : context.getString(R.string.n_a);
            circularDate.setText(dateText);
        }
        final String description;
        if (circular != null) {
            String title = circular.getTitle();
            tvTitle.setText(title);
            uploaderName.setText(TextUtils.isEmpty(circular.getUploaderName()) ? "N/A" : circular.getUploaderName());

            description = circular.getDescription();
            // The scrollbar is drawn over the content and does not fade out.
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);

            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            // JavaScript stays off, so the description HTML is rendered as static markup.
            webSettings.setJavaScriptEnabled(false);
            webView.setWebViewClient(new CustomWebViewClient());

            try {
                // URLEncoder turns spaces into plus signs. Replacing them with spaces keeps the
                // text readable when loadData decodes it. UTF-8 is always supported, so the catch
                // is not expected to run.
                webView.loadData(URLEncoder.encode(description, "utf-8").replaceAll("\\+", " "), "text/html", "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (circular.getAttachments() != null && circular.getAttachments().size() > 0) {
                rvAttachment.setVisibility(View.VISIBLE);
                // The dialog's attachments come from the item at holder.getAdapterPosition(), not
                // from the circular argument.
                int pos = (holder.getAdapterPosition() == -1) ? 0 : holder.getAdapterPosition();
                CircularModel.Circular rowCircular = circulars.get(pos);
                // A copy of the row's attachment list is stored in the shared field and given to
                // the dialog's adapter.
                attachments = new ArrayList<>(rowCircular.getAttachments());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                rvAttachment.setLayoutManager(layoutManager);
                CircularAttachmentNewAdapter adapter = new CircularAttachmentNewAdapter(context, attachments);
                rvAttachment.setAdapter(adapter);
            } else {
                rvAttachment.setVisibility(View.GONE);
            }
        }

        // The Cancel text only dismisses the dialog; it does not call the callback.
        tvCancel.setOnClickListener((v) -> {
            dismissDialog(alertDialog, v);
        });

        alertDialog.show();

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return circulars == null ? 0 : circulars.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * An inner class, so its constructor can use the adapter's fonts, context and colorIndex.
     */
    class CircularViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_date_time)
        LinearLayout ll_date_time;
        @BindView(R.id.tv_title_circular)
        TextView tvTitleCircular;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.rv_attachment)
        RecyclerView rvAttachment;
        @BindView(R.id.tv_month_year_circular)
        TextView tvMonthYearCircular;
        @BindView(R.id.userIconImgView)
        ImageView userIconImgView;
        @BindView(R.id.tvUploaderName)
        TextView tvUploaderName;
        @BindView(R.id.LikeChkBx)
        CheckBox LikeChkBx;
        @BindView(R.id.tv_read_more)
        TextView tv_read_more;

        /**
         * Binds the views, applies the primary font, and picks a title color from the adapter-wide
         * counter.
         */
        CircularViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvTitleCircular.setTypeface(primaryFont);
            tvDescription.setTypeface(primaryFont);
            tvMonthYearCircular.setTypeface(primaryFont);
            tvUploaderName.setTypeface(primaryFont);

            tv_read_more.setTypeface(primaryFont);
            LikeChkBx.setTypeface(primaryFont);

            // Holders created in order get orange, then blue, then yellow, and the cycle repeats.
            // The color belongs to the holder rather than the item, so a recycled holder keeps its
            // color whatever circular it shows.
            colorIndex++;
            if (colorIndex == 1) {
                tvTitleCircular.setBackgroundResource(R.drawable.orange_rounded_edge);
                tvTitleCircular.setTextColor(context.getResources().getColor(R.color.orange_circular));
            } else if (colorIndex == 2) {
                tvTitleCircular.setBackgroundResource(R.drawable.blue_rounded_edge);
                tvTitleCircular.setTextColor(context.getResources().getColor(R.color.blue_circular));
            } else {
                tvTitleCircular.setBackgroundResource(R.drawable.yellow_rounded_edge);
                tvTitleCircular.setTextColor(context.getResources().getColor(R.color.yellow_circular));
                colorIndex = 0;
            }
        }
    }

    /**
     * Row shown for a null entry; bindHolder sets its progress bar to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null if the row_loading layout has no loadingProgressBar, and
            // bindHolder would then throw.
            progressBar = itemView.findViewById(R.id.loadingProgressBar);
        }
    }

    /**
     * Receives the circular whose read-more was tapped, typed as Object.
     */
    public interface ReadMoreCallBack {
        void onReadMore(Object data);
    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link opens the dialer with the number filled in; it does not place the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else {
                // launch in web browser
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // CATEGORY_BROWSABLE limits the target to activities that accept browsable links.
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                view.getContext().startActivity(i);
            }
            // Returning true stops the WebView from loading the URL itself in both branches.
            return true;
        }
    }
}
