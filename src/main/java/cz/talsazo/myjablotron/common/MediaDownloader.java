/*
 * Downloads one picture or video from a URL into external storage, under a folder named for the
 * media type and then the app, and reports through a notification. onPreExecute runs first and
 * sets the extension, folder and MIME type that doInBackground and onPostExecute read.
 * doInBackground picks a free file name and streams the response into savedFile. On success the
 * file goes to the media scanner and the notification becomes a tap-to-open entry; on failure the
 * notification is removed and a toast is shown. When both package names are given and the context
 * is a MediaDetailView, a full-screen loader blocks the screen and back navigation until the scan
 * finishes, and then the file is shared with that package.
 */
package cz.talsazo.myjablotron.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaDetailView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MediaDownloader extends AsyncTask<Void, Void, Boolean> {
    private String TAG = "MediaDownloader";
    private Context context;
    private String fileUri;
    private String fileName;
    private String folder;
    private String mimeType;
    private String extension;
    private String packageName;
    private String packageItemName;
    private File savedFile;
    private NotificationCompat.Builder builder;
    private NotificationManager notifManager;
    /**
     * Shared across instances, so each download takes the next id (1, 2, …) and its later notify
     * calls replace only its own notification.
     */
    private static int notifId;
    private int notificationId;
    /**
     * Counts the name collisions seen by setFileName; it drives the numeric suffix.
     */
    private int counter = 0;
    private GalleryModel.MediaType mediaType;

    public MediaDownloader(Context context, String fileUri, String fileName, @Nullable String packageName, @Nullable String packageItemName, GalleryModel.MediaType mediaType) {
        // Fields are assigned only when context, URL, name and type are all non-null. Either
        // package name may be null, which turns off the sharing path.
        if (context != null && fileUri != null && fileName != null && mediaType != null) {
            this.context = context;
            this.fileUri = fileUri;
            this.fileName = fileName;
            this.packageName = packageName;
            this.packageItemName = packageItemName;
            this.mediaType = mediaType;
            notificationId = ++notifId;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (packageItemName != null && packageName != null && context instanceof MediaDetailView) {
            ((MediaDetailView) context).showFullScreenLoader();
            ((MediaDetailView) context).setBackEnabled(false);
        }

        switch (mediaType) {
            case PICTURE:
                extension = ".jpg";
                folder = "Pictures";
                mimeType = "image/jpg";
                break;
            case VIDEO:
                extension = ".mp4";
                folder = "Videos";
                mimeType = "video/mp4";
                break;
        }

        // Posts to channel "image_downloading" with an indeterminate progress bar. The title uses
        // the file name as it stands before any collision renaming.
        builder = new NotificationCompat.Builder(context, "image_downloading");
        String content = fileName+extension;
        String text = context.getString(R.string.gallery_detail_download_inprogress);
        builder.setContentTitle(content)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setProgress(100, 0, true);

        notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.notify(notificationId, builder.build());

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The target is <external storage>/<folder>/<app name>. mkdirs returns false when the
            // directory already exists, so the log marks only a fresh creation.
            String path = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator + context.getString(kswr.libs.utils.R.string.app_name);
            // Create a new folder if no one exists
            File file = new File(path);
            if (file.mkdirs()) {
                Log.d(TAG,"doInBackground, folder created");
            }


            // Open the download connection
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUri).openConnection();
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                connection.setRequestMethod("GET");
                connection.connect();

                // Runs after connecting and just before the output file is opened, and it depends
                // on the extension set in onPreExecute.
                setFileName(file);

                fileOutput = new FileOutputStream(savedFile);
                inputStream = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                // The nesting means the connection is disconnected and the output closed even if
                // closing the input throws.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    connection.disconnect();
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                }
            }

            return true;

        } catch (IOException e) {
            Log.e(TAG, "doInBackground: ", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (aBoolean) {
            // The scan registers the file and yields a content Uri, which is what the share intent
            // receives. The loader and back navigation are released only in this callback.
            MediaScannerConnection.scanFile(context, new String[] { savedFile.getAbsolutePath() }, new String[] { mimeType }, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (packageName != null && packageItemName != null && context instanceof MediaDetailView) {
                        ((MediaDetailView) context).openShareIntent(packageName, packageItemName,  mimeType, uri);
                        ((MediaDetailView) context).hideFullScreenLoader();
                        ((MediaDetailView) context).setBackEnabled(true);
                    }
                }
            });


            // The notification opens the file through a FileProvider content Uri, with read
            // permission granted to the viewer. FLAG_ONE_SHOT lets the pending intent be sent only
            // once.
            String authority = Application.getStringData(R.string.fileproviderauthority);
            Uri downloadedFileUri = FileProvider.getUriForFile(context, authority, savedFile);

            Intent intent = new Intent(Intent.ACTION_VIEW, downloadedFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(downloadedFileUri, mimeType);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            builder.setContentIntent(pendingIntent);
            builder.setContentText(context.getString(R.string.gallery_detail_download_finished))
                    .setProgress(0,0,false).setAutoCancel(true)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done);
            // Reusing notificationId replaces the in-progress notification with a finished one
            // that clears itself when tapped.
            notifManager.notify(notificationId, builder.build());
        } else {
            notifManager.cancel(notificationId);
            if (packageName != null && packageItemName != null && context instanceof MediaDetailView) {
                ((MediaDetailView) context).hideFullScreenLoader();
                ((MediaDetailView) context).setBackEnabled(true);
            }
            Toast.makeText(context,R.string.app_message_caption_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds a free name by suffixing a counter. "img" becomes "img_1"; then the last character is
     * replaced, giving "img_2" through "img_9". At 10 one character is replaced, giving "img_10",
     * and from 11 to 99 two characters are replaced. At the hundredth collision it stops, and
     * savedFile keeps the last candidate. fileName is changed in place.
     */
    private void setFileName(File file) {

        savedFile = new File(file, fileName+extension);
        if (savedFile.exists()) {
            counter++;
            if (counter == 1) {
                fileName += "_1";
            } else if( counter < 10){
                fileName = fileName.substring(0, fileName.length() - 1) + counter;
            } else if (counter < 100){
                fileName = fileName.substring(0, fileName.length() - (counter == 10 ? 1 : 2)) + counter;
            } else {
                return;
            }

            setFileName(file);
        }
    }
}
