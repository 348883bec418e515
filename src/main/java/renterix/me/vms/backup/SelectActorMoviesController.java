/*
 * Shows one actor's videos in a paged grid. fetchActorMovies asks videoApi for one page, with the
 * actor name in a bundle, and MovieListCallback handles the answer. The fetching flag from the
 * superclass blocks a second request while one is in flight. hasMore compares the rows shown with
 * the total the last answer reported. A tap on an item opens a set, a movie, a tv show, or plays
 * the video, depending on its type and count.
 */
package renterix.me.vms.backup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import jsonrpc.api.call.model.VideoModel.CompositeVideo;
import jsonrpc.api.result.CompositeVideoResult;

import org.vidonme.lib.connection.ConnectionFactory;
import org.vidonme.lib.connection.ConnectionManager;

import renterix.me.phone.VMSApp;
import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.data.api.DetailCallback;
import renterix.me.vms.lib.util.AppConfig;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowFragment;
import renterix.me.vms.ui.fragment.SetFragment;
import renterix.me.vms.ui.view.HeaderGridView;

public final class SelectActorMoviesController extends PullRefreshGridPage implements AdapterView.OnItemClickListener {
    renterix.me.vms.ui.adapter.ActorMovieAdapter movieAdapter;
    private renterix.me.vms.lib.data.api.VideoApi videoApi;
    /**
     * One callback object is built with the controller and reused for every page request.
     */
    DetailCallback<CompositeVideoResult> movieCallback = new MovieListCallback(this);
    private GridView movieGrid;
    /** How many videos the actor has in all, as the last answer said. */
    int total;

    public SelectActorMoviesController(FragmentActivity activity, Handler h) {
        super(activity, h);


        // Built with this controller as listener; onStart sets the listener again each time the
        // page starts.
        videoApi = renterix.me.vms.lib.factory.DataLoaderFactory.createVideoApi(activity, this);
    }

    public final void initAdapter() {
        movieAdapter = new renterix.me.vms.ui.adapter.ActorMovieAdapter(activity);
    }

    /**
     * Expects initAdapter to have run so the grid gets a real adapter. The prompt starts hidden.
     */
    public final void bindViews(View view) {

        setupHeader(view);
        setupPrompt(view);
        promptView.setVisibility(View.GONE);
        movieGrid = (GridView) view.findViewById(R.id.gridview_select_actor_movies);
        movieGrid.setOnItemClickListener(this);
        movieGrid.setAdapter(movieAdapter);

    }

    @Override
    public final void onStart() {
        super.onStart();

        if (videoApi != null) {
            videoApi.setListener(this);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public static void clearCache() {


    }

    @Override
    public final void onError(Exception e, final String what) {
        // Only failures of the composite video call are handled; showContent runs before the
        // toast.
        if ("getVmsCompositeVideo".equals(what)) {
            showContent();
            showToast(R.string.not_find_vms_server);
        }
    }

    /**
     * Ignored while fetching is true. The range asked for runs from pageStart to pageStart +
     * pageSize; for example, start 20 and size 20 ask for 20 to 40. The actor name goes in the
     * "actor" entry of the bundle.
     */
    public final void fetchActorMovies(String actorName) {
        Bundle extra;
        int start = pageStart;

        if (!fetching) {
            fetching = true;
            Logger.debug("SelectActorMoviesController  " +
                    " fetch  movies");
            extra = new Bundle();
            extra.putString("actor", actorName);


            Logger.debug("SelectActorMoviesController  " +
                    " fetch  movies   actorName=" + actorName);
            int sortCategory = 0;
            videoApi.getCompositeVideos(movieCallback, sortCategory,
                    1,
                    0,
                    extra,
                    start,
                    (start + pageSize));
        }
    }

    /** Whether the actor has more videos than are shown, as the last answer counted them. */
    public final boolean hasMore() {
        // Example: 20 rows shown with a total of 45 gives true, and 45 shown gives false.
        return movieAdapter.getCount() < total;
    }

    @Override
    public final void onPageChanged(int position) {
    }

    @Override
    public final void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
    }

    @Override
    final void onScroll(AbsListView view) {
    }

    @Override
    final void onScrollEnd() {
    }

    public final List<CompositeVideo> getMovies() {

        // Null when initAdapter has not run.
        return movieAdapter != null ? movieAdapter.getData() : null;


    }

    @Override
    public final void onClick(View view) {

    }

    /**
     * A movie with count > 1 is a set and opens SetFragment; a single movie opens MovieDetailFragment. A
     * tvshow opens TvShowFragment. Any other type is played directly.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CompositeVideo> details;
        if (movieAdapter == null) {
            return;
        }
        details = getMovies();
        Logger.debug("SelectActorMoviesController   onItemClick" +
                "   " +
                "details" +
                ".size()=" + details.size());
        if (details == null) {
            return;
        }
        CompositeVideo detail = movieAdapter.getItem(position);

        // One intent serves the movie and tv show branches; the play branches build their own.
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        if (detail.type.equals("movie")) {
            if (detail != null) {
                // Example: a movie with count 3 is a set and opens SetFragment with its id and
                // name. A count of 1 opens the movie's detail screen.
                if (detail.count > 1) {

                    intent.putExtra("fragment_name", SetFragment.class.getName());
                    intent.putExtra("idset", detail.id);
                    intent.putExtra("set_name", detail.name);
                    // The library id comes from the app instance, not from the item.
                    intent.putExtra("libraryId", VMSApp.getInstance().getLibraryId());
                    activity.startActivity(intent);

                } else {
                    String file = detail.file;
                    intent.putExtra("fragment_name", MovieDetailFragment.class.getName());

                    intent.putExtra("thumbnail", detail.thumbnail);
                    intent.putExtra("ext.file", file);
                    intent.putExtra("ext.idFile",
                            detail.id);
                    activity.startActivity(intent);
                }
            }
        } else if (detail.type.equals("tvshow")) {
            intent.putExtra("ext.idTVShow", detail.id);
            intent.putExtra("thumbnail", detail.thumbnail);
            intent.putExtra("ext.lib。id", VMSApp.getInstance().getLibraryId());
            intent.putExtra("fragment_name", TvShowFragment.class.getName());
            activity.startActivity(intent);
        } else {

            // In remote mode the connection manager is prepared first. The video plays only if
            // host and local path are non-empty and port is above zero; otherwise the tap does
            // nothing.
            if (AppConfig.getInstance().isRemoteMode()) {
                ConnectionManager connectionManager = ConnectionFactory.getConnectionManager();
                String host = AppConfig.getInstance().getHost();
                int port = AppConfig.getInstance().getPort();
                String localPath = AppConfig.getInstance().getLocalPath();
                connectionManager.prepare();
                if (!TextUtils.isEmpty(host) && port > 0 && !TextUtils.isEmpty(localPath)) {

                    // The thumbnail is passed for two parameters of playRemoteVideo.
                    playRemoteVideo(detail.file, detail.name, detail.playInfo, detail.thumbnail, detail.thumbnail, host, port, localPath);

                }
            } else {


                // Local mode plays the file directly in VideoPlayActivity, with file, name, type 1
                // and thumbnail in the extras.
                Intent playIntent = new Intent(activity, VideoPlayActivity.class);

                Bundle extras = new Bundle();
                extras.putString("video.vidonme.play.file", detail.file);
                extras.putString("video.play.name",
                        detail.name);

                extras.putInt("video.play.type",
                        1);
                extras.putString("video.backdrop", detail.thumbnail);
                playIntent.putExtras(extras);
                activity.startActivity(playIntent);
            }


        }
    }


}
