/*
 * Runs the search page: typed text, through SearchTextWatcher, or voice input, through VoiceInput,
 * leads to searchKeyword. Its answer reaches SearchResultCallback, and failures reach onError.
 * Library names are fetched once through libraryApi, and MediaLibrariesCallback writes them into
 * the shared resultAdapter. The searching, prompt and grid panels are switched by the show
 * methods, and a tap on a result opens a detail screen chosen by its type. initAdapter must run
 * before bindViews, which hands resultAdapter to the grid and needs voiceInput for touches.
 */
package renterix.me.vms.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel.SearchModle;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.event.EventListener;
import renterix.me.vms.event.MessageEvent;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.view.gridviewwithheader.StickyGridHeadersGridView;

public final class SearchController extends BasePage implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, PageListener, EventListener {
    /**
     * 搜索电影
     */
    private final String movieType = "movie";
    private final String tvShowType = "tvshow";


    /**
     * 搜索个人 视频
     */
    private final String personalType = "personal";
    /**
     * Used only by loadLibraries to fetch the library list.
     */
    private renterix.me.vms.lib.data.api.LibraryApi libraryApi;
    private EditText searchEditText;
    /**
     * Replaced on each call to searchKeyword; the constructor builds the first one.
     */
    private renterix.me.vms.lib.data.api.SearchApi searchApi;
    StickyGridHeadersGridView resultGrid;
    /**
     * Shared with the callbacks: MediaLibrariesCallback fills its library names, and onError reads
     * its data to pick a message.
     */
    renterix.me.vms.ui.adapter.SearchResultAdapter resultAdapter;
    private LinearLayout rootLayout;
    LinearLayout searchingLayout;
    LinearLayout promptLayout;
    ImageButton voiceSearchButton;
    ImageView clearButton;
    private ImageButton backButton;
    List<String> keywords;
    private VoiceInput voiceInput;
    List<SearchModle> searchResults;


    public SearchController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        searchApi = renterix.me.vms.lib.factory.DataLoaderFactory
                .createSearchApi(activity.getApplicationContext(), this);
        libraryApi = renterix.me.vms.lib.factory.DataLoaderFactory
                .createLibraryApi(activity.getApplicationContext(), this);
    }

    /**
     * The adapter is built before loadLibraries because the library callback only writes names
     * into a non-null adapter.
     */
    public final void initAdapter() {
        resultAdapter = new renterix.me.vms.ui.adapter.SearchResultAdapter(activity);
        keywords = new ArrayList<String>();
        voiceInput = new VoiceInput(activity, this);
        voiceInput.init();
        loadLibraries();
    }

    /**
     * Expects initAdapter to have run; otherwise the grid gets a null adapter, and touching the
     * voice button would use a null voiceInput.
     */
    public final void bindViews(View rootView) {

        voiceSearchButton = (ImageButton) rootView
                .findViewById(R.id.search_vms_audio_id);
        backButton = (ImageButton) rootView.findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        searchEditText = (EditText) rootView
                .findViewById(R.id.search_vms_edit_id);
        clearButton = (ImageView) rootView
                .findViewById(R.id.search_vms_clean_id);
        searchEditText.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(this);
        promptLayout = (LinearLayout) rootView
                .findViewById(R.id.search_local_movie_prompt_tv);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root);

        ImageView emptyImage = (ImageView) rootView
                .findViewById(R.id.search_im_id);
        emptyImage.setImageBitmap(renterix.me.vms.lib.util.BitmapUtils
                .decodeResource(activity,
                        R.drawable.ic_resources_empty));
        searchingLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutSearching);
        resultGrid = (StickyGridHeadersGridView) rootView
                .findViewById(R.id.gridView);
        // Section headers scroll with the grid rather than sticking at the top.
        resultGrid.headersSticky = false;
        resultGrid.setAdapter(resultAdapter);
        resultGrid.setOnItemClickListener(this);

        // Every touch on these views goes to onTouch, which hides the soft keyboard.
        resultGrid.setOnTouchListener(this);
        promptLayout.setOnTouchListener(this);
        rootLayout.setOnTouchListener(this);
        voiceSearchButton.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_vms_clean_id:
            // Setting empty text also fires textWatcher, which reacts to the change.
            searchEditText.setText("");
            break;
        case R.id.btnBack:
            // The keyboard is hidden with the back button's window token before the activity
            // closes.
            hideKeyboard(backButton);
            activity.finish();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a new searchApi on every search and releases the last, so only the latest search's
     * answer is shown.
     */
    public final void searchKeyword(String keyword) {
        searchApi.release();
        searchApi = renterix.me.vms.lib.factory.DataLoaderFactory
                .createSearchApi(activity.getApplicationContext(), this);
        searchApi.search(new SearchResultCallback(this), keyword,
                Boolean.valueOf(true));
    }

    /**
     * Shows the searching indicator and hides the prompt and the result grid.
     */
    void showSearching() {
        if (searchingLayout.getVisibility() != View.VISIBLE) {
            searchingLayout.setVisibility(View.VISIBLE);
        }
        if (promptLayout.getVisibility() == View.VISIBLE) {
            promptLayout.setVisibility(View.GONE);
        }
        if (resultGrid.getVisibility() == View.VISIBLE) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the clear button back to the voice button and hides all result views.
     */
    void resetSearchViews() {
        // The clear button and the voice button share one spot; hiding one shows the other.
        if (clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
            voiceSearchButton.setVisibility(View.VISIBLE);
        }
        if (searchingLayout.getVisibility() == View.VISIBLE) {
            searchingLayout.setVisibility(View.GONE);
        }
        if (promptLayout.getVisibility() == View.VISIBLE) {
            promptLayout.setVisibility(View.GONE);
        }
        if (resultGrid.getVisibility() == View.VISIBLE) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-result prompt and hides the other views.
     */
    void showPrompt() {
        if (searchingLayout.getVisibility() == View.VISIBLE) {
            searchingLayout.setVisibility(View.GONE);
        }
        if (promptLayout.getVisibility() == View.GONE) {
            promptLayout.setVisibility(View.VISIBLE);
        }
        if (resultGrid.getVisibility() == View.VISIBLE) {
            resultGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the result grid, hiding the searching indicator and the prompt.
     */
    final void showGrid() {
        if (searchingLayout.getVisibility() == View.VISIBLE) {
            searchingLayout.setVisibility(View.GONE);
        }
        if (promptLayout.getVisibility() == View.VISIBLE) {
            promptLayout.setVisibility(View.GONE);
        }
        if (resultGrid.getVisibility() == View.GONE) {
            resultGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    public static void releaseAll() {
    }

    /**
     * Stops any voice capture in progress.
     */
    public final void refreshSuggestions() {
        voiceInput.stop();

    }

    @Override
    public final void onError(Exception e, final String what) {
        // Only failures of the search call are handled; others are ignored. showGrid runs first so
        // the searching indicator goes away whatever the error.
        if ("getVmsSearch".equals(what)) {
            showGrid();
            // Checked in this order, so the first matching type picks the toast.
            if (e instanceof NetworkException) {

                showToast(R.string.wifi_is_off);
            } else if (e instanceof jsonrpc.api.error.ServerConnectException) {
                showToast(R.string.prompt_unconnect_server);
            } else if (e instanceof IOException) {
                // An I/O failure with no results yet reports a fetch failure; with results already
                // shown, it reports a timeout. Example: zero rows gives prompt_getinfo_fail, five
                // rows give prompt_toast_timeout.
                List<SearchModle> data = null;
                if (resultAdapter != null) {
                    data = resultAdapter.getData();
                }
                if (data == null || data.size() == 0) {
                    showToast(R.string.prompt_getinfo_fail);
                } else {
                    showToast(R.string.prompt_toast_timeout);
                }
            }
        }
    }

    @Override
    public final void handleEvent(MessageEvent message) {


    }

    /**
     * Created with the object, before bindViews attaches it to the edit text.
     */
    TextWatcher textWatcher = new SearchTextWatcher(this);

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public final void onPageChanged(int position) {
    }

    @Override
    final void onScroll(AbsListView view) {
    }

    @Override
    final void onScrollEnd() {
    }

    /**
     * Sets the text and moves the cursor to its end. Setting the text also fires textWatcher, so
     * the set text is handled like typed text.
     */
    @Override
    public final void setSearchText(String text) {
        searchEditText.setText(text);
        searchEditText.setSelection(searchEditText.length());

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens by result type: "movie" in MovieDetailFragment, "tvshow" in TvShowFragment, anything
        // else in VideoDetailFragment.
        SearchModle searchBean = resultAdapter.getItem(position);
        // The type is matched against movieType, then tvShowType.
        String typeStr = searchBean.type;
        if (typeStr.equals(movieType)) {
            if (searchBean != null) {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", MovieDetailFragment.class.getName());
                intent.putExtra("ext.file",
                        searchBean.file);
                intent.putExtra("ext.idFile",
                        searchBean.id);
                intent.putExtra("thumbnail", searchBean.thumbnail);
                activity.startActivity(intent);
            }
        } else if (typeStr.equals(tvShowType)) {
            if (searchBean != null) {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("ext.idTVShow", searchBean.id);
                // The tv show screen gets the result's own libraryId under this key.
                intent.putExtra("ext.lib。id", searchBean.libraryId);
                intent.putExtra("thumbnail", searchBean.thumbnail);
                intent.putExtra("fragment_name", TvShowFragment.class.getName());
                activity.startActivity(intent);
            }
        } else {
            if (searchBean != null) {
                Intent intent = new Intent(activity, FragmentManagerActivity.class);
                intent.putExtra("fragment_name", VideoDetailFragment.class.getName());
                intent.putExtra("ext.file",
                        searchBean.file);
                intent.putExtra("ext.idFile",
                        searchBean.id);
                intent.putExtra("thumbnail", searchBean.thumbnail);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Requests every library with the "allwiththumbnail" argument; the answer goes to
     * MediaLibrariesCallback.
     */
    public final void loadLibraries() {
        this.libraryApi.getMediaLibraries(new MediaLibrariesCallback(this),
                "allwiththumbnail");
    }

    /**
     * Hides the keyboard on any touch. Voice input starts on the voice button's ACTION_DOWN only.
     * Returning false leaves the event to the view's own handling, so clicks and grid scrolling
     * still work.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        hideKeyboard(v);
        switch (v.getId()) {
        case R.id.search_vms_audio_id:
            switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                voiceInput.start();
                break;
            }
        default:
            break;
        }
        return false;
    }

}
