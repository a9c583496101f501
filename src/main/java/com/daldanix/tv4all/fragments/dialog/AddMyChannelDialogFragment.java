package com.daldanix.tv4all.fragments.dialog;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.object.Playlist;
import com.daldanix.tv4all.db.object.PlaylistItem;
import com.daldanix.tv4all.utils.M3U.M3UParser;
import com.daldanix.tv4all.utils.M3U.M3UPlaylist;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dialog that downloads the M3U playlist at the typed address into the public Downloads folder,
 * parses it, and stores one Playlist row plus one PlaylistItem row per entry through the DAO session.
 */
public class AddMyChannelDialogFragment extends DialogFragment implements View.OnClickListener {

    public Button mAddPlaylist;
    public EditText mPlaylistURL;
    public final M3UParser parser = new M3UParser();
    public InputStream is;
    public int i;

    public String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public int permsRequestCode = 200;

    public AddMyChannelDialogFragment() {
    }

    public static AddMyChannelDialogFragment newInstance() {
        return new AddMyChannelDialogFragment();
    }

    @Override
    public void onClick(View v) {
        // Only the add button starts the download, and the click only requires that the URL field
        // was found. The text in the field is the address downloaded.
        if (v.getId() == R.id.btn_add_playlist && (mPlaylistURL != null)) {
            new DownloadFileFromURL().execute(mPlaylistURL.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The permission request is asynchronous. The click handler does not check whether it was
        // granted.
        ActivityCompat.requestPermissions(getActivity(),perms, permsRequestCode);
        View rootView = inflater.inflate(R.layout.dialog_add_channel, container);
        // Look up the add button in the `layout`
        mAddPlaylist = rootView.findViewById(R.id.btn_add_playlist);

        // Attach the on click listener to the button
        if (mAddPlaylist != null) {
            mAddPlaylist.setOnClickListener(this);
        }

        mPlaylistURL = rootView.findViewById(R.id.playlist_url);

        getDialog().setTitle("Add Playlist");
        return rootView;
    }

    /**
     * Called as soon as the dialog is created and be assigned
     * to an activity.
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show soft keyboard automatically
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Parses a local file whose path is taken from the URL's path part. Any exception returns
     * false, including get(0) on an empty item list.
     */
    @SuppressLint("StaticFieldLeak")
    public class _loadFile extends AsyncTask<String, Void, Boolean> {

        public String mUrl;

        public _loadFile(String url){
            this.mUrl = url;
        }

        @Override
        public void onPreExecute() {super.onPreExecute();}

        @Override
        public Boolean doInBackground(final String... params) {

            try {
                URL url = new URL("https://pastebin.com/raw/M4q7YxPW");
                is = new FileInputStream(new File(url.getFile()));

                M3UPlaylist playlist = parser.parseFile(is);
                playlist.getPlaylistItems().get(0).getItemName();

                return true;
            } catch (Exception e) {
                return false;
            }
        }
        @Override
        public void onPostExecute(Boolean response) {
            super.onPostExecute(response);
        }
    }
    /**
     * The first execute() parameter is the source URL. The target file name is fixed.
     */
    public class  DownloadFileFromURL extends  AsyncTask<String, String, String>
    {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                String nome = "pt-m3uplaylist-2018-08-03";
                // The fixed file name means every run overwrites the same .m3u file in Downloads.
                OutputStream output = new FileOutputStream(Environment .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+ "/"+nome+".m3u");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Reopens the file just written, so parsing always works from the disk copy rather
                // than the network stream.
                File file = new File(Environment .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) .toString()+ "/"+nome+".m3u");
                FileInputStream istream = new FileInputStream(file);

                M3UPlaylist playlist = parser.parseFile(istream);

                DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                Playlist myPlaylist = new Playlist();
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String currentTime = dateFormat.format(date);
                // An empty or null playlist name falls back to "MinhaLista-" followed by the date
                // in yyyy-MM-dd form.
                myPlaylist.setName(playlist.getPlaylistName() != null && !playlist.getPlaylistName().isEmpty() ? playlist.getPlaylistName() : "MinhaLista"+'-'+currentTime );
                // Saved before the item loop because each item takes myPlaylist.getId() as its
                // playlist id.
                myPlaylist.save(daoSession);

                for (i = 0; i <= playlist.getPlaylistItems().size()-1 ; i++) {
                    PlaylistItem item = new PlaylistItem();
                    item.setPlaylist_Id(myPlaylist.getId());
                    // An empty or null entry name becomes "channel_" plus its index, e.g.
                    // "channel_2" for the third entry.
                    item.setName(playlist.getPlaylistItems().get(i).getItemName() != null && !playlist.getPlaylistItems().get(i).getItemName().isEmpty() ? playlist.getPlaylistItems().get(i).getItemName() : "channel_" + i);
                    item.setUri(playlist.getPlaylistItems().get(i).getItemUrl());
                    // A null icon is stored as an empty string, so the image URL is never null.
                    item.setImage_url(playlist.getPlaylistItems().get(i).getItemIcon() != null && !playlist.getPlaylistItems().get(i).getItemIcon().isEmpty() ? playlist.getPlaylistItems().get(i).getItemIcon() : "");
                    item.save(daoSession);
                }

            } catch (Exception e) {
                // Failures are only logged. Rows saved before the failure stay in the database.
                Log.e("Error: ", e.toString());
            }
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {
        }

        @Override
        public void onPostExecute(String file_url) {

        }

    }

}
