/*
 * Builds and drives a media browser screen in code: the constructor assembles a detail panel, a
 * sort button beside a scrollable strip of genre chips, and a vertical list of horizontally
 * scrolling poster rows, with a hidden six-column grid and a hidden empty-state message below. The
 * repository field must be assigned before setMediaType, loadRows, loadRowPage or showGenreGrid
 * run, because each of them sends work to it. loadRows clears the screen and queues a LoadRowsTask
 * on the repository executor with a callback bound to this view, and renderGenreChips and addRow
 * rebuild chips and rows. Each row's RowState is indexed both by genre id and in display order, so
 * paging, neighbour prefetch and lookups share one object. Focus on an item calls showDetails,
 * which fills the panel, debounces a DetailUpdate on the main-thread handler and warms the poster
 * cache for the next siblings.
 */
package dev.plume.browse;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dev.plume.tmdb.RatingGaugeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.BackHandler;
import unnamed.BrowseClickListener;
import unnamed.BrowseItem;
import unnamed.BrowseListener;
import unnamed.BrowseRepository;
import unnamed.ButtonKeyListener;
import unnamed.DefaultConstructorMarker;
import unnamed.DetailUpdate;
import unnamed.FocusKeyListener;
import unnamed.Genre;
import unnamed.GenreChipClick;
import unnamed.GenreGridCallback;
import unnamed.ImageFetchTask;
import unnamed.ImageLoader;
import unnamed.LoadRowsCallback;
import unnamed.LoadRowsTask;
import unnamed.ListOps;
import unnamed.EmptyLists;
import unnamed.MediaUtils;
import unnamed.PosterRow;
import unnamed.RowFocusListener;
import unnamed.RowPageCallback;
import unnamed.RowState;
import unnamed.SavedState;
import unnamed.Strings;
import unnamed.ViewCallback;
import unnamed.ViewStyles;
import unnamed.ViewUtils;

/**
 * A FrameLayout with a single vertical child that holds every section, so callers only ever attach
 * this one view.
 */
public final class BrowseView extends FrameLayout {

    public static final int STABLE;

    /**
     * Screen density, read once in the constructor and used by dp() to turn layout sizes into
     * pixels.
     */
    public final float density;
    public BrowseRepository repository;
    public ImageLoader imageLoader;
    public ViewCallback viewCallback;
    public BrowseListener primaryListener;
    public BackHandler backHandler;
    /**
     * Media type string sent to the repository: "tv" selects series labels, and any other value is
     * labelled as movies.
     */
    public String mediaType;
    /**
     * Maps a media type string to the SavedState left behind when setMediaType switched away from
     * it, so each type keeps its own genre and sort choice.
     */
    public final LinkedHashMap savedStates;
    /**
     * Genre id whose chip is marked selected; 0 stands for the "All genres" chip, and
     * dispatchKeyEvent treats any other value as being inside a genre view.
     */
    public int selectedGenreId;
    /**
     * Sort key passed to every page request; it starts at popularity.desc and is replaced when a
     * SavedState is restored.
     */
    public String sortKey;
    /**
     * Text shown after "Sort: " on the sort button; it is kept beside sortKey so the label can be
     * restored together with the key.
     */
    public String sortLabel;
    /**
     * Bound to the main looper, so delayed detail updates run on the UI thread whatever thread
     * calls showDetails.
     */
    public final Handler handler;
    /**
     * Row states keyed by genre id; a second addRow with the same id replaces the map entry while
     * rows keeps both.
     */
    public final LinkedHashMap rowsByGenre;
    /**
     * Rows in the order they were added, which prefetchNeighbors relies on to find the rows that
     * follow a given row.
     */
    public final ArrayList rows;
    public final TextView eyebrowView;
    public final TextView titleView;
    public final dev.plume.tmdb.RatingGaugeView ratingGauge;
    public final TextView metadataView;
    public final TextView synopsisView;
    public final TextView watchButton;
    public final TextView moreInfoButton;
    public final LinearLayout genreChipsContainer;
    public final HorizontalScrollView genreChipsScroll;
    public final LinearLayout sortButton;
    public final TextView sortLabelView;
    public final ScrollView rowsScrollView;
    public final LinearLayout rowsContainer;
    public final GridLayout gridContainer;
    public final LinearLayout emptyStateView;
    /**
     * The item last passed to showDetails; setMediaType stores its id in the SavedState for the
     * type being left.
     */
    public BrowseItem selectedItem;
    public BrowseListener secondaryListener;
    /**
     * The DetailUpdate currently waiting on the handler, kept so the next showDetails call can
     * cancel it.
     */
    public DetailUpdate pendingDetailUpdate;

    static {
        STABLE = 0;
    }

    /**
     * Mask 6 sets bits 2 and 4, so the delegating constructor substitutes a null attribute set and
     * a default style of 0.
     */
    public BrowseView(Context context) { this(context, null, 0, 6, null); }

    /**
     * Mask 4 sets only bit 4, so the given attribute set is kept and defStyleAttr falls back to 0.
     */
    public BrowseView(Context context, AttributeSet attributeSet) { this(context, attributeSet, 0, 4, null); }

    /**
     * Bit 2 of mask swaps in a null attribute set and bit 4 swaps in 0 for defStyleAttr; for
     * example mask 6 discards both passed values.
     */
    public BrowseView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Creates every child view immediately, so all view fields are assigned before any public
     * method can be called.
     */
    public BrowseView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Defaults are set before the views are built because the sort text below reads sortLabel.
        this.density = getResources().getDisplayMetrics().density;
        this.mediaType = "movie";
        this.savedStates = new LinkedHashMap();
        this.sortKey = "popularity.desc";
        this.sortLabel = "Popular";
        this.handler = new Handler(Looper.getMainLooper());
        this.rowsByGenre = new LinkedHashMap();
        this.rows = new ArrayList();

        // Clipping is turned off down the tree so children can draw beyond their own bounds
        // instead of being cut at each parent's edge.
        setClipChildren(false);
        setClipToPadding(false);

        // Root: detail section on top, sort/genre bar and content rows below
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setPadding(0, 0, 0, 0);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // ---- Detail section ----
        LinearLayout detailPanel = new LinearLayout(getContext());
        detailPanel.setOrientation(LinearLayout.VERTICAL);
        detailPanel.setClipChildren(false);
        // The detail panel is a fixed 540 dp wide; at density 2.0, dp(540) gives 1080 pixels.
        LinearLayout.LayoutParams dpLp = new LinearLayout.LayoutParams(dp(540), LinearLayout.LayoutParams.WRAP_CONTENT);
        dpLp.setMarginStart(0);
        detailPanel.setLayoutParams(dpLp);

        TextView eyebrow = new TextView(getContext());
        eyebrow.setText("MOVIES \u00b7 POPULAR"); eyebrow.setTextSize(10); eyebrow.setTextColor(0xFF42D6C5);
        eyebrow.setTypeface(Typeface.DEFAULT_BOLD); eyebrow.setLetterSpacing(0.08f);
        eyebrowView = eyebrow; detailPanel.addView(eyebrowView);

        TextView title = new TextView(getContext());
        title.setText(""); title.setTextSize(28); title.setTextColor(0xFFFFFFFF);
        title.setTypeface(Typeface.DEFAULT_BOLD); title.setMaxLines(1); title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        title.setPadding(0, dp(2), 0, 0); titleView = title; detailPanel.addView(titleView);

        // Rating row -- gauge + meta
        LinearLayout ratingRow = new LinearLayout(getContext());
        ratingRow.setOrientation(LinearLayout.HORIZONTAL);
        ratingRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ratingRow.setPadding(0, dp(6), 0, 0);

        // Mask 6 passed to the gauge constructor follows the same pattern as this class's mask
        // constructor, dropping the attribute set and style arguments.
        RatingGaugeView gauge = new RatingGaugeView(Objects.requireNonNull(getContext()));
        gauge.setLayoutParams(new LinearLayout.LayoutParams(dp(30), dp(30)));
        ratingGauge = gauge; ratingRow.addView(ratingGauge);

        TextView meta = new TextView(getContext());
        meta.setText(""); meta.setTextSize(11); meta.setTextColor(0xFF92AAAA);
        meta.setPadding(dp(10), 0, 0, 0); metadataView = meta; ratingRow.addView(metadataView);

        detailPanel.addView(ratingRow);

        TextView synopsis = new TextView(getContext());
        synopsis.setText(""); synopsis.setTextSize(10); synopsis.setTextColor(0xFFC7CCD6);
        synopsis.setMaxLines(2); synopsis.setEllipsize(android.text.TextUtils.TruncateAt.END);
        synopsis.setLineHeight(dp(14)); synopsis.setPadding(0, dp(6), 0, 0);
        synopsisView = synopsis; detailPanel.addView(synopsisView);

        // Action buttons
        LinearLayout buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL); buttonRow.setPadding(0, dp(10), 0, 0);

        TextView watchBtn = new TextView(getContext());
        watchBtn.setText("Watch \u2192"); watchBtn.setTextSize(11); watchBtn.setTextColor(0xFFFFFFFF);
        watchBtn.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable watchBg = new GradientDrawable();
        watchBg.setColor(0x22FFFFFF); watchBg.setCornerRadius(999);
        watchBg.setStroke(dp(1), 0x55FFFFFF);
        watchBtn.setBackground(watchBg);
        watchBtn.setPadding(dp(18), dp(6), dp(18), dp(6));
        watchBtn.setFocusable(true); watchBtn.setClickable(true);
        // Both action buttons share BrowseClickListener and ButtonKeyListener, and the trailing
        // index (0 for Watch, 1 for More info, 2 for sort below) tells the shared types which view
        // they were attached to.
        watchBtn.setOnClickListener(new BrowseClickListener(this, 0));
        watchBtn.setOnKeyListener(new ButtonKeyListener(this, watchBtn, 0));
        this.watchButton = watchBtn;
        // The same applyStyle arguments are used for both action buttons and the sort button,
        // while chips pass false as the third argument.
        ViewStyles.applyStyle(this.watchButton, 999f, true, null, 104);
        buttonRow.addView(watchButton);

        TextView moreBtn = new TextView(getContext());
        moreBtn.setText("More info"); moreBtn.setTextSize(11); moreBtn.setTextColor(0xFFFFFFFF);
        moreBtn.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable moreBg = new GradientDrawable();
        moreBg.setColor(0x33141821); moreBg.setCornerRadius(999);
        moreBg.setStroke(dp(1), 0x44FFFFFF);
        moreBtn.setBackground(moreBg);
        moreBtn.setPadding(dp(18), dp(6), dp(18), dp(6));
        moreBtn.setFocusable(true); moreBtn.setClickable(true);
        LinearLayout.LayoutParams moreLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        moreLp.setMarginStart(dp(10)); moreBtn.setLayoutParams(moreLp);
        moreBtn.setOnClickListener(new BrowseClickListener(this, 1));
        moreBtn.setOnKeyListener(new ButtonKeyListener(this, moreBtn, 1));
        this.moreInfoButton = moreBtn;
        ViewStyles.applyStyle(this.moreInfoButton, 999f, true, null, 104);
        buttonRow.addView(moreInfoButton);

        detailPanel.addView(buttonRow);
        root.addView(detailPanel);

        // ---- Sort + genre chips + rows ----
        // Sort/filter bar
        LinearLayout sortRow = new LinearLayout(getContext());
        sortRow.setOrientation(LinearLayout.HORIZONTAL);
        sortRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Unlike the rest of the tree, the sort bar clips its children, so chips that scroll out
        // of the strip are cut at its edge.
        sortRow.setClipChildren(true);
        sortRow.setClipToPadding(true);
        sortRow.setPadding(0, dp(14), 0, dp(6));
        sortRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Sort button with visible text
        LinearLayout sortBtn = new LinearLayout(getContext());
        sortBtn.setOrientation(LinearLayout.HORIZONTAL);
        sortBtn.setGravity(android.view.Gravity.CENTER_VERTICAL);
        sortBtn.setFocusable(true); sortBtn.setClickable(true);
        GradientDrawable sortBg = new GradientDrawable();
        sortBg.setColor(0x2A141821); sortBg.setCornerRadius(999);
        sortBg.setStroke(dp(1), 0x33FFFFFF);
        sortBtn.setBackground(sortBg);
        sortBtn.setPadding(dp(12), dp(4), dp(12), dp(4));
        sortBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(32)));

        // Sort icon
        ImageView sortIcon = new ImageView(sortBtn.getContext());
        sortIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(13), dp(13)));
        sortIcon.setImageResource(dev.plume.R.drawable.ic_sort);
        sortIcon.setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
        sortBtn.addView(sortIcon);

        // Sort text (visible)
        TextView sortText = new TextView(sortBtn.getContext());
        sortText.setText("Sort: " + sortLabel);
        sortText.setTextSize(11); sortText.setTextColor(0xFFFFFFFF);
        sortText.setTypeface(Typeface.DEFAULT_BOLD);
        sortText.setPadding(dp(6), 0, dp(6), 0);
        sortLabelView = sortText;
        sortBtn.addView(sortLabelView);

        // Chevron
        ImageView chevIcon = new ImageView(sortBtn.getContext());
        chevIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(10), dp(10)));
        chevIcon.setImageResource(dev.plume.R.drawable.ic_chevron_down);
        chevIcon.setColorFilter(0xFFB0B5C1, android.graphics.PorterDuff.Mode.SRC_IN);
        sortBtn.addView(chevIcon);

        sortBtn.setOnClickListener(new BrowseClickListener(this, 2));
        // The sort button gets a FocusKeyListener with index 3, while genre chips get the same
        // listener type with index 1.
        sortBtn.setOnKeyListener(new FocusKeyListener(BrowseView.this, 3));
        this.sortButton = sortBtn;
        ViewStyles.applyStyle(this.sortButton, 999f, true, null, 104);
        sortRow.addView(sortButton);

        View vDivider = new View(getContext());
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(dp(1), dp(18));
        dividerLp.setMarginStart(dp(14)); dividerLp.setMarginEnd(dp(14));
        dividerLp.gravity = android.view.Gravity.CENTER_VERTICAL;
        vDivider.setLayoutParams(dividerLp);
        vDivider.setBackground(new ColorDrawable(0x33FFFFFF));
        sortRow.addView(vDivider);

        // Genre chips: scrollable region filling the rest of the sort/filter row
        HorizontalScrollView chipsScroll = new HorizontalScrollView(getContext());
        chipsScroll.setHorizontalScrollBarEnabled(false);
        chipsScroll.setClipChildren(true);
        chipsScroll.setClipToPadding(true);
        // Zero width with weight 1 makes the chip strip take all the width left after the sort
        // button and divider.
        chipsScroll.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        genreChipsScroll = chipsScroll;

        LinearLayout chipsContainer = new LinearLayout(getContext());
        chipsContainer.setOrientation(LinearLayout.HORIZONTAL);
        chipsContainer.setClipChildren(true);
        chipsContainer.setClipToPadding(true);
        // The 48 dp end padding lets the last chip scroll clear of the right edge.
        chipsContainer.setPadding(0, dp(4), dp(48), dp(4));
        genreChipsContainer = chipsContainer;
        genreChipsScroll.addView(genreChipsContainer);
        sortRow.addView(genreChipsScroll);
        root.addView(sortRow);

        // Content rows
        ScrollView rowsScroll = new ScrollView(getContext());
        rowsScroll.setVerticalScrollBarEnabled(false);
        // Scroll bars are hidden and clipping is disabled so rows can draw into the container's
        // padding.
        rowsScroll.setClipChildren(false); rowsScroll.setClipToPadding(false);
        rowsScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rowsScrollView = rowsScroll;

        LinearLayout contentInner = new LinearLayout(getContext());
        contentInner.setOrientation(LinearLayout.VERTICAL);
        contentInner.setClipChildren(false); contentInner.setClipToPadding(false);
        // Rows, the genre grid and the empty state share this inner column, so only one of them
        // needs to be visible at a time while the outer ScrollView scrolls whichever is shown.
        contentInner.setPadding(dp(12), dp(4), dp(12), dp(32));

        LinearLayout rowsLayout = new LinearLayout(getContext());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        rowsLayout.setClipChildren(false); rowsLayout.setClipToPadding(false);
        rowsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rowsContainer = rowsLayout;
        contentInner.addView(rowsContainer);

        GridLayout grid = new GridLayout(getContext());
        // The grid starts hidden with six columns; dispatchKeyEvent hides it again and shows
        // rowsContainer when BACK leaves a genre.
        grid.setColumnCount(6); grid.setClipChildren(false); grid.setClipToPadding(false);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        grid.setVisibility(GONE);
        gridContainer = grid;
        contentInner.addView(gridContainer);

        // Empty state
        LinearLayout emptyState = new LinearLayout(getContext());
        emptyState.setOrientation(LinearLayout.VERTICAL); emptyState.setGravity(android.view.Gravity.CENTER);
        emptyState.setPadding(dp(32), dp(64), dp(32), dp(64));
        emptyState.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The empty-state block starts hidden, so building it here does not change the first
        // layout.
        emptyState.setVisibility(GONE);
        emptyStateView = emptyState;

        TextView emTitle = new TextView(getContext());
        emTitle.setText("Add a TMDB Read Token in Settings"); emTitle.setTextSize(16); emTitle.setTextColor(0xFFFFFFFF);
        emTitle.setTypeface(Typeface.DEFAULT_BOLD); emTitle.setGravity(android.view.Gravity.CENTER);
        LinearLayout emptyContainer = emptyStateView;
        // Each view field is checked the same way throughout: ViewUtils.missingView receives the
        // field name and throw null follows, so a method never carries on past a missing view.
        if (emptyContainer == null) {
            MediaUtils.throwUninitializedProperty("emptyStateView");
            throw null;
        }
        emptyContainer.addView(emTitle);
        TextView emBody = new TextView(getContext());
        emBody.setText("To browse popular movies and series rated above 6.5, enter your free TMDB API token in Plume Settings \u203a Content.");
        emBody.setTextSize(12); emBody.setTextColor(0xFF92AAAA); emBody.setGravity(android.view.Gravity.CENTER); emBody.setPadding(0, dp(8), 0, 0);
        if (emptyStateView == null) {
            MediaUtils.throwUninitializedProperty("emptyStateView");
            throw null;
        }
        emptyStateView.addView(emBody);
        if (emptyStateView == null) {
            MediaUtils.throwUninitializedProperty("emptyStateView");
            throw null;
        }
        contentInner.addView(emptyStateView);

        ScrollView rowsScrollRef = rowsScrollView;
        if (rowsScrollRef == null) {
            MediaUtils.throwUninitializedProperty("rowsScrollView");
            throw null;
        }
        // The inner column is attached to the ScrollView only after every child is in place, and
        // the ScrollView is added to root last so it sits under the sort bar.
        rowsScrollRef.addView(contentInner);
        root.addView(rowsScrollView);

        addView(root);
    }

    /**
     * Appends one chip to the end of the chip strip; callers must clear the strip first or chips
     * pile up, as renderGenreChips does.
     */
    public final void addGenreChip(int genreId, String label, boolean selected) {
        TextView chipView = new TextView(getContext());
        chipView.setText(label); chipView.setTextSize(11); chipView.setTypeface(Typeface.DEFAULT_BOLD);
        chipView.setFocusable(true); chipView.setClickable(true);

        // Only the background and text colour depend on selected; size, padding and listeners are
        // the same for both states.
        if (selected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFFFFFF); bg.setCornerRadius(999);
            chipView.setBackground(bg); chipView.setTextColor(0xFF090B10);
        } else {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x2A1A202C); bg.setCornerRadius(999);
            bg.setStroke(dp(1), 0x33FFFFFF);
            chipView.setBackground(bg); chipView.setTextColor(0xFFE2E6EF);
        }

        chipView.setGravity(android.view.Gravity.CENTER);
        chipView.setPadding(dp(16), dp(5), dp(16), dp(5));
        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(32));
        chipLp.setMarginEnd(dp(8)); chipView.setLayoutParams(chipLp);
        // The click listener carries the chip's genre id, so one listener type serves every chip
        // including the "All genres" chip with id 0.
        chipView.setOnClickListener(new GenreChipClick(this, genreId));
        chipView.setOnKeyListener(new FocusKeyListener(BrowseView.this, 1));
        ViewStyles.applyStyle(chipView, 999f, false, null, 104);
        genreChipsContainer.addView(chipView);
    }

    /**
     * Builds one titled row with an empty horizontal strip, registers its RowState in both
     * rowsByGenre and rows, and then either loads page 1 at once or waits for focus.
     */
    public final void addRow(String title, int genreId) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.setClipChildren(false); rowLayout.setClipToPadding(false);
        rowLayout.setPadding(0, dp(12), 0, dp(16));
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Row header
        LinearLayout rowHeader = new LinearLayout(getContext());
        rowHeader.setOrientation(LinearLayout.HORIZONTAL);
        rowHeader.setGravity(android.view.Gravity.CENTER_VERTICAL);
        rowHeader.setPadding(0, 0, 0, dp(8));

        TextView rowTitle = new TextView(getContext());
        rowTitle.setText(title); rowTitle.setTextSize(15); rowTitle.setTextColor(0xFFFFFFFF);
        rowTitle.setTypeface(Typeface.DEFAULT_BOLD);
        rowHeader.addView(rowTitle);

        TextView cnt = new TextView(getContext());
        cnt.setText("Rated above 6.5 on TMDB"); cnt.setTextSize(10); cnt.setTextColor(0xFF92AAAA);
        cnt.setPadding(dp(10), 0, 0, 0); rowHeader.addView(cnt);

        rowLayout.addView(rowHeader);

        HorizontalScrollView rowScroll = new HorizontalScrollView(getContext());
        rowScroll.setHorizontalScrollBarEnabled(false); rowScroll.setClipChildren(false); rowScroll.setClipToPadding(false);
        rowScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout rowRow = new LinearLayout(getContext());
        rowRow.setOrientation(LinearLayout.HORIZONTAL); rowRow.setClipChildren(false); rowRow.setClipToPadding(false);
        // The 60 dp end padding keeps the last poster from stopping flush against the edge when
        // the row is scrolled fully.
        rowRow.setPadding(0, dp(4), dp(60), dp(4));
        rowScroll.addView(rowRow);

        rowLayout.addView(rowScroll);
        if (rowsContainer == null) {
            MediaUtils.throwUninitializedProperty("rowsContainer");
            throw null;
        }
        rowsContainer.addView(rowLayout);

        // RowState holds the strip that posters are added to and its scroll view, so page
        // callbacks can find where to put items.
        RowState rowState = new RowState(genreId, title, rowRow, rowScroll);
        this.rowsByGenre.put(genreId, rowState);
        this.rows.add(rowState);

        Context androidTv = getContext();
        // On a television device rows are not fetched up front; a focusable placeholder triggers
        // the first load through RowFocusListener when the user reaches it.
        boolean isTv = ViewUtils.isTelevision(Objects.requireNonNull(androidTv));
        if (!isTv) {
            // Elsewhere the first page is requested as soon as the row exists; loadRowPage ignores
            // the call if the row is already loading or has no more pages.
            loadRowPage(rowState, 1);
        } else {
            // Add a focus-triggered load on first visit
            FrameLayout placeholder = new FrameLayout(getContext());
            // The placeholder is 110 by 165 dp, a 2:3 poster shape, and it is kept in
            // rowState.placeholder so it can be found later.
            LinearLayout.LayoutParams placeLp = new LinearLayout.LayoutParams(dp(110), dp(165));
            placeLp.setMarginEnd(dp(14));
            placeholder.setLayoutParams(placeLp);
            GradientDrawable placeholderBg = new GradientDrawable();
            placeholderBg.setColor(0x1AFFFFFF);
            placeholderBg.setCornerRadius(dp(12));
            placeholder.setBackground(placeholderBg);
            placeholder.setFocusable(true); placeholder.setClickable(true);

            placeholder.setOnFocusChangeListener(new RowFocusListener(BrowseView.this, rowState));
            rowState.placeholder = placeholder;
            rowRow.addView(placeholder);
        }
    }

    /**
     * Truncates toward zero after scaling: dp(13) at density 1.5 is 19.5, which becomes 19 pixels.
     */
    public final int dp(int dp) { return (int)((float)dp * this.density); }

    /**
     * Switches between media types, saving the outgoing type's genre, sort and focused item id in
     * savedStates and restoring the incoming type's genre and sort, or defaults when none was
     * saved.
     */
    public final void setMediaType(String type) {
        type.getClass();
        // The early return needs both the same type and rows already present, so the first call
        // with the default "movie" still loads.
        if (MediaUtils.safeEquals(this.mediaType, type) && !this.rowsByGenre.isEmpty()) return;
        String previousType = this.mediaType;
        int currentGenre = this.selectedGenreId;
        String currentSort = this.sortKey;
        String currentSortLabel = this.sortLabel;
        BrowseItem browseItem = this.selectedItem;
        // A missing selection is saved as item id 0.
        int highlightId = browseItem != null ? browseItem.id : 0;
        currentSort.getClass();
        currentSortLabel.getClass();
        SavedState savedState = new SavedState();
        savedState.genreId = currentGenre;
        savedState.sortKey = currentSort;
        savedState.sortLabel = currentSortLabel;
        savedState.focusedItemId = highlightId;
        // The state is stored under the old type before mediaType changes; switching movie to tv
        // and back restores the movie genre and sort.
        savedStates.put(previousType, savedState);
        this.mediaType = type;
        SavedState restored = (SavedState) savedStates.get(type);
        if (restored != null) {
            this.selectedGenreId = restored.genreId;
            this.sortKey = restored.sortKey;
            this.sortLabel = restored.sortLabel;
        } else {
            this.selectedGenreId = 0;
            this.sortKey = "popularity.desc";
            this.sortLabel = "Popular";
        }
        if (sortLabelView == null) {
            MediaUtils.throwUninitializedProperty("sortLabelView");
            throw null;
        }
        sortLabelView.setText("Sort: " + this.sortLabel);
        if (eyebrowView == null) {
            MediaUtils.throwUninitializedProperty("eyebrowView");
            throw null;
        }
        // Only "tv" gets the series eyebrow; any other type string is labelled as movies.
        eyebrowView.setText(type.equals("tv") ? "SERIES \u00b7 POPULAR" : "MOVIES \u00b7 POPULAR");
        // Rows are always rebuilt after a switch, so rows left over from the old type disappear.
        loadRows();
    }

    /**
     * Clears the row index, rows, grid and chips, then queues a LoadRowsTask on the repository
     * executor with a LoadRowsCallback bound to this view.
     */
    public final void loadRows() {
        this.rowsByGenre.clear();
        this.rows.clear();
        if (rowsContainer == null) {
            MediaUtils.throwUninitializedProperty("rowsContainer");
            throw null;
        }
        rowsContainer.removeAllViews();
        if (gridContainer == null) {
            MediaUtils.throwUninitializedProperty("gridContainer");
            throw null;
        }
        gridContainer.removeAllViews();
        if (genreChipsContainer == null) {
            MediaUtils.throwUninitializedProperty("genreChipsContainer");
            throw null;
        }
        genreChipsContainer.removeAllViews();
        if (repository == null) {
            MediaUtils.throwUninitializedProperty("repository");
            throw null;
        }
        String type = this.mediaType;
        LoadRowsCallback loadRowsCallback = new LoadRowsCallback(this, 0);
        type.getClass();
        // The request runs on the repository's executor, so this method returns before any rows
        // exist.
        repository.executor.execute(new LoadRowsTask(type, repository, loadRowsCallback, 7));
    }

    /**
     * Rebuilds the chip strip with "All genres" first, then one chip per genre in list order,
     * marking the chip that matches selectedGenreId.
     */
    public final void renderGenreChips(List genres) {
        if (genreChipsContainer == null) {
            MediaUtils.throwUninitializedProperty("genreChipsContainer");
            throw null;
        }
        genreChipsContainer.removeAllViews();
        // The "All genres" chip is selected exactly when selectedGenreId is 0; an empty list
        // yields just that one chip.
        boolean selected = this.selectedGenreId == 0;
        addGenreChip(0, "All genres", selected);
        Iterator it = genres.iterator();
        while (it.hasNext()) {
            Genre genre = (Genre) it.next();
            int genreId = genre.id;
            addGenreChip(genreId, genre.name, this.selectedGenreId == genreId);
        }
    }

    /**
     * Requests one page of a row's genre using the current media type and sortKey, and hands the
     * result to a RowPageCallback that carries the row and the page number.
     */
    public final void loadRowPage(RowState row, int pageNumber) {
        // Skipping while loading drops duplicate requests from focus and prefetch, and hasMore
        // false stops paging past the last page.
        if (row.loading || !row.hasMore) return;
        // The flag is set before the request so a second call made before the response arrives is
        // ignored.
        row.loading = true;
        if (repository == null) {
            MediaUtils.throwUninitializedProperty("repository");
            throw null;
        }
        String type = this.mediaType;
        RowPageCallback rowPageCallback = new RowPageCallback(row, this, pageNumber, 0);
        BrowseRepository.loadPage(repository, type, row.genreId, this.sortKey, pageNumber, rowPageCallback);
    }

    /**
     * Empties the grid and requests page 1 of one genre, passing the genre's display name from the
     * repository to the GenreGridCallback.
     */
    public final void showGenreGrid(int genreId) {
        if (gridContainer == null) {
            MediaUtils.throwUninitializedProperty("gridContainer");
            throw null;
        }
        gridContainer.removeAllViews();
        if (repository == null) {
            MediaUtils.throwUninitializedProperty("repository");
            throw null;
        }
        GenreGridCallback genreGridCallback = new GenreGridCallback(this, repository.genreName(this.mediaType, genreId), 0);
        if (repository != null) {
            BrowseRepository.loadPage(repository, this.mediaType, genreId, this.sortKey, 1, genreGridCallback);
        } else {
            MediaUtils.throwUninitializedProperty("repository");
            throw null;
        }
    }

    /**
     * Starts page 1 for up to two rows following the given row in rows, so content is ready before
     * focus reaches them.
     */
    public final void prefetchNeighbors(RowState row) {
        // A row not in the list, for example one left out after a rebuild, gives -1 and nothing is
        // prefetched.
        int index = rows.indexOf(row);
        if (index < 0) {
            return;
        }
        // Offsets 1 and 2 are tried; with five rows and the row at index 3, only index 4 is loaded
        // because 5 is past the end.
        for (int i = 1; i < 3; i++) {
            int next = index + i;
            if (next < rows.size()) {
                RowState rowState = (RowState) rows.get(next);
                boolean shouldLoad = true;
                // Rows already loaded or loading are skipped, in addition to the guard inside
                // loadRowPage.
                if (rowState.loaded || rowState.loading) {
                    shouldLoad = false;
                }
                if (shouldLoad) {
                    loadRowPage(rowState, 1);
                }
            }
        }
    }

    /**
     * Fills the detail panel from the focused item at once, schedules a debounced DetailUpdate,
     * and warms the poster cache for the three views after focusedView in its parent.
     */
    public final void showDetails(BrowseItem item, String genreName, View focusedView) {
        this.selectedItem = item;
        String type = item.mediaType;
        boolean isSeries = type.equals("tv");
        String genreSuffix = "";
        if (eyebrowView == null) {
            MediaUtils.throwUninitializedProperty("eyebrowView");
            throw null;
        }
        String kind = isSeries ? "SERIES" : "MOVIES";
        // A blank genre name leaves only "SERIES" or "MOVIES"; otherwise it is upper-cased with
        // Locale.ROOT so the text does not vary with the device language, giving for example
        // "SERIES · DRAMA".
        if (!Strings.isBlank(genreName)) {
            String upperGenre = genreName.toUpperCase(Locale.ROOT);
            genreSuffix = " · ".concat(upperGenre);
        }
        eyebrowView.setText(kind.concat(genreSuffix));
        if (titleView == null) {
            MediaUtils.throwUninitializedProperty("titleView");
            throw null;
        }
        titleView.setText(item.title);
        if (ratingGauge == null) {
            MediaUtils.throwUninitializedProperty("ratingGauge");
            throw null;
        }
        ratingGauge.setScore(item.rating);
        ArrayList metaParts = new ArrayList();
        // Metadata parts are collected in display order and joined with " · ", for example "2019 ·
        // 2h 15m · Drama"; blank or zero parts are skipped.
        if (!Strings.isBlank(item.releaseYear())) {
            metaParts.add(item.releaseYear());
        }
        // Series show their season count, movies their runtime
        int seasons = item.seasonCount;
        // A series with 0 seasons adds nothing, since the else branch only applies to "movie".
        if (type.equals("tv") && seasons > 0) {
            metaParts.add(seasons + " Seasons");
        } else if (type.equals("movie")) {
            int runtime = item.runtime;
            if (runtime > 0) {
                // Runtime is in minutes: 135 gives 2 and 15, shown as "2h 15m", while 45 gives 0
                // hours and is shown as "45m".
                int hours = runtime / 60;
                int minutes = runtime % 60;
                metaParts.add(hours > 0 ? hours + "h " + minutes + "m" : minutes + "m");
            }
        }
        if (!Strings.isBlank(genreName)) {
            metaParts.add(genreName);
        }
        if (metadataView == null) {
            MediaUtils.throwUninitializedProperty("metadataView");
            throw null;
        }
        metadataView.setText(ListOps.joinToString(metaParts, " · ", null, 62));
        if (synopsisView == null) {
            MediaUtils.throwUninitializedProperty("synopsisView");
            throw null;
        }
        synopsisView.setText(item.overview);
        // Cancelling the previous DetailUpdate before posting a new one means rapid focus moves
        // run only the last one, 250 ms after focus settles.
        DetailUpdate detailUpdate = this.pendingDetailUpdate;
        if (detailUpdate != null) {
            handler.removeCallbacks(detailUpdate);
        }
        DetailUpdate update = new DetailUpdate(item, this, 0);
        this.pendingDetailUpdate = update;
        handler.postDelayed(update, 250L);
        // A parent that is not a ViewGroup, or none at all, skips cache warming.
        ViewGroup parentGroup = (ViewGroup) (focusedView.getParent() instanceof ViewGroup ? focusedView.getParent() : null);
        if (parentGroup != null) {
            // If focusedView is not found, indexOfChild returns -1 and the loop looks at children
            // 0 to 2; getChildAt returns null past the end, which the instanceof check turns into
            // a skip.
            int focusedIndex = parentGroup.indexOfChild(focusedView);
            // Warm the poster cache for the next few siblings
            for (int offset = 1; offset < 4; offset++) {
                View childAt = parentGroup.getChildAt(focusedIndex + offset);
                PosterRow posterRow = (PosterRow) (childAt instanceof PosterRow ? childAt : null);
                if (posterRow != null) {
                    BrowseItem nextItem = posterRow.getCurrentItem();
                    if (nextItem != null) {
                        if (imageLoader == null) {
                            MediaUtils.throwUninitializedProperty("imageLoader");
                            throw null;
                        }
                        String posterPath = nextItem.posterPath;
                        if (posterPath != null && !Strings.isBlank(posterPath)) {
                            // The cache key joins size bucket, path and target pixels, for example
                            // "w342:/abc.jpg:220x330", and must match the key used when the image
                            // is stored so the lookup finds it.
                            String sizeKey = "w342:" + posterPath + ":220x330";
                            // Only posters missing from the cache are fetched, so repeated focus
                            // on the same row does not queue the same download again.
                            if (imageLoader.cache.get(sizeKey) == null) {
                                String imageUrl;
                                // Paths that already start with http are used as is; others are
                                // treated as TMDB image paths and prefixed with the w342 image
                                // base.
                                if (posterPath.startsWith("http")) {
                                    imageUrl = posterPath;
                                } else {
                                    imageUrl = "https://image.tmdb.org/t/p/w342".concat(posterPath);
                                }
                                imageLoader.executor.execute(new ImageFetchTask(imageLoader, imageUrl, sizeKey, 220, 330));
                            }
                        }
                    }
                }
            }
        }
    }

    public final String getCurrentMediaType() { return this.mediaType; }

    /**
     * Returns the view focus should move to when leaving the rows upward: the Watch button while
     * it is visible, otherwise the sort button.
     */
    public final View getTopFocusable() {
        if (watchButton == null) {
            MediaUtils.throwUninitializedProperty("watchButton");
            throw null;
        }
        // getVisibility() of 0 is View.VISIBLE, so a hidden or gone Watch button sends focus to
        // the sort button instead.
        if (watchButton.getVisibility() == View.VISIBLE) {
            TextView watch = this.watchButton;
            if (watch != null) return watch;
            MediaUtils.throwUninitializedProperty("watchButton");
            throw null;
        }
        LinearLayout sort = this.sortButton;
        if (sort != null) return sort;
        MediaUtils.throwUninitializedProperty("sortButton");
        throw null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // BACK first leaves the genre grid, otherwise it goes to the back handler
        event.getClass();
        // Only the press is handled, and the matching release goes to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Inside a genre view, BACK resets to genre 0, rebuilds the chips from
            // EmptyValues.NONE with "All genres" selected, hides the grid and shows the rows
            // again.
            if (this.selectedGenreId != 0) {
                this.selectedGenreId = 0;
                renderGenreChips(EmptyLists.EMPTY);
                if (gridContainer == null) {
                    MediaUtils.throwUninitializedProperty("gridContainer");
                    throw null;
                }
                gridContainer.setVisibility(GONE);
                if (rowsContainer == null) {
                    MediaUtils.throwUninitializedProperty("rowsContainer");
                    throw null;
                }
                rowsContainer.setVisibility(VISIBLE);
                return true;
            }
            // At the top level BACK is passed to backHandler when one is set, and the event is
            // consumed either way, so it never reaches super.
            if (backHandler != null) {
                backHandler.handle();
            }
            return true;
        }
        // Every other key event, including the release of BACK, follows the normal FrameLayout
        // dispatch.
        return super.dispatchKeyEvent(event);
    }
}
