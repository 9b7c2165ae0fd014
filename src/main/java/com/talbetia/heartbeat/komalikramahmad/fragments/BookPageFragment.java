/*
 * Shows one book page image, named by pageName, in a zoomable view; each time the view is created
 * it may also show the rating dialog and play the page-flip sound. The page is fetched through
 * Universal Image Loader from a remote or asset base chosen by a string resource, and a GIF in
 * loadingView marks progress and failure. Once loaded, the bitmap is inverted in night mode or
 * tinted with the saved filter colour. State is shared through static fields of NightModePrefs and
 * through MainScreen.instance, so that activity must be set before this fragment's view is
 * created.
 */
package com.talbetia.heartbeat.komalikramahmad.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.widgets.NightModePrefs;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.activities.MainScreen;
import com.talbetia.heartbeat.komalikramahmad.activities.TouchImageView;

public class BookPageFragment extends Fragment
{
    public View rootView;
    public ImageLoader imageLoader;
    /**
     * File name appended to the base address; it must survive recreation, which
     * onSaveInstanceState and onCreate handle together.
     */
    public String pageName;
    public TouchImageView pageImage;
    public ImageView loadingView;
    public String imageUrl;
    /**
     * Released in onDestroy and before each new sound, so the fragment holds at most one player.
     */
    public MediaPlayer pageFlipPlayer;

    /**
     * The system recreates fragments through the no-argument constructor, which leaves pageName
     * unset until onCreate reads it back from the saved state.
     */
    @SuppressLint("ValidFragment")
    public BookPageFragment(String name) {
        pageName = name;
    }

    public BookPageFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stored under the same key that onCreate reads back, so a fragment rebuilt through the
        // no-argument constructor recovers its page.
        outState.putString("pageName", pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the player; the null assignment lets onViewCreated and a repeated
        // onDestroy see that nothing is held.
        if(pageFlipPlayer!=null)
        {
            pageFlipPlayer.stop();
            pageFlipPlayer.release();
            pageFlipPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("onDetach", "onDetach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A fresh fragment has no saved state and keeps the name given to the constructor.
            pageName = savedInstanceState.getString("pageName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.book_page_fragment, container,
                false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
         pageImage = getView().findViewById(R.id.imageView_page);
         loadingView = getView().findViewById(R.id.image_loading);

         // The counter is only read here. The dialog is considered when the counter is a multiple
         // of 15, so 0, 15 and 30 qualify and 14 does not.
         if(NightModePrefs.ratingCounter%15==0)
         {
             // Mode 0 opens a private preferences file. A missing "isRated" key reads as false, so
             // the dialog stays eligible until the rate button writes true.
             NightModePrefs.ratedPreferences = MainScreen.instance.getSharedPreferences("isRated", 0);
             boolean isRated = NightModePrefs.ratedPreferences.getBoolean("isRated", false);
             if(!isRated)
             {
                 // The dialog is static and shared by all page fragments. A new one is built only
                 // when none is on screen, which keeps neighbouring pages from stacking dialogs.
                 if (NightModePrefs.ratingDialog == null || !NightModePrefs.ratingDialog.isShowing())
                 {
                     NightModePrefs.ratingDialog = new Dialog(MainScreen.instance);
                     // The no-title feature has to be requested before setContentView; requesting
                     // it after content is added raises an error.
                     NightModePrefs.ratingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                     NightModePrefs.ratingDialog.setContentView(R.layout.rate_dialog);
                     // A transparent window background lets the shape of the rate_dialog layout
                     // show without the default frame.
                     NightModePrefs.ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                             Color.TRANSPARENT));
                     Button rateApp = NightModePrefs.ratingDialog.findViewById(R.id.rate_button);
                     Button exitApp = NightModePrefs.ratingDialog.findViewById(R.id.exit_button);
                     // Cancelable, so the back key also closes it without recording a rating.
                     NightModePrefs.ratingDialog.setCancelable(true);
                     rateApp.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v)
                         {
                             // Dismiss only while getActivity() is non-null and not finishing.
                             if (NightModePrefs.ratingDialog != null && getActivity() != null
                                     && !getActivity().isFinishing())
                             {
                                 NightModePrefs.ratingDialog.dismiss();
                             }

                             // commit writes synchronously, so the flag is stored before the store
                             // is opened, and later qualifying counter values skip the dialog.
                             NightModePrefs.ratedPreferences = MainScreen.instance.getSharedPreferences("isRated", 0);
                             SharedPreferences.Editor editor = NightModePrefs.ratedPreferences.edit();
                             editor.putBoolean("isRated", true);
                             editor.commit();

                             String appPackageName = MainScreen.instance.getPackageName();
                             // The store launch is skipped when the fragment is no longer attached
                             // to an activity.
                             if (isAdded())
                             {
                                 // The market: scheme is tried first. When no app handles it, the
                                 // web page for the same package is opened, and a toast appears
                                 // only if neither can be resolved.
                                 try {
                                     MainScreen.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                 }
                                 catch (ActivityNotFoundException anfe) {
                                     try
                                     {
                                         MainScreen.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                     }
                                     catch (ActivityNotFoundException anfe2) {
                                         Toast.makeText(MainScreen.instance, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
                                     }
                                 }
                             }
                         }
                     });
                     // Only dismisses; isRated stays false, so the dialog returns at the next
                     // qualifying counter value.
                     exitApp.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v)
                         {
                             if (NightModePrefs.ratingDialog != null && getActivity() != null
                                     && !getActivity().isFinishing())
                             {
                                 NightModePrefs.ratingDialog.dismiss();
                             }
                         }
                     });
                     // The same check as in the click handlers keeps show() from running without a
                     // live, non-finishing getActivity().
                     if (NightModePrefs.ratingDialog != null && getActivity() != null
                             && !getActivity().isFinishing())
                     {
                         NightModePrefs.ratingDialog.show();
                     }
                 }
             }
         }

        // The sound preference is read for every page; the sound button in GridPagesFragment flips
        // it.
        if (NightModePrefs.isSoundOn(MainScreen.instance)) {
            // onViewCreated can run again for this instance when its view is rebuilt, so any
            // earlier player is freed before a new one replaces it.
            if(pageFlipPlayer!=null)
            {
                pageFlipPlayer.stop();
                pageFlipPlayer.release();
                pageFlipPlayer = null;
            }
            pageFlipPlayer = MediaPlayer.create(MainScreen.instance, R.raw.page_flip);
            // MediaPlayer.create returns null when the resource cannot be prepared; the page then
            // shows silently.
            if(pageFlipPlayer!=null)
            {
                pageFlipPlayer.start();
            }
        }

        // The shared loader is configured with defaults before displayImage, which needs an
        // initialized instance.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MainScreen.instance)
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The page background colour is the placeholder while loading and after a failure;
        // ic_empty shows only for an empty address.
        builder.showImageOnLoading(R.color.color_page_bg);
        builder.showImageOnFail(R.color.color_page_bg);
        builder.showImageForEmptyUri(R.drawable.ic_empty);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 x 1500 page takes 3,000,000 bytes
        // rather than 6,000,000; it also carries no alpha.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions displayImageOptions = builder.build();

        String code = getString(R.string.online_code);
        // The comparison ignores case, so "Yes" or "YES" also select the remote base; any other
        // value uses the assest_url resource.
        if (code.toLowerCase().equals("yes"))
        {
            imageUrl = "https://cdn.example/apps/novels/data/book/";
        }
        else
        {
            imageUrl = getString(R.string.assest_url);
        }
        // The address is the base followed directly by pageName with no separator added, so any
        // separator has to be part of the base.
        imageLoader.displayImage(imageUrl+pageName, pageImage,
                displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        // Glide plays the animated loading GIF in loadingView, which stays visible
                        // until onLoadingComplete hides it.
                        loadingView.setVisibility(View.VISIBLE);
                        Glide.with(MainScreen.instance.getApplicationContext()).asGif().load(R.drawable.image_loading).into(loadingView);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        String message = null;
                        // Each failure type maps to a message, and the message serves only to pick
                        // between two GIFs.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Network connection failed";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        loadingView.setVisibility(View.VISIBLE);
                        // Only NETWORK_DENIED shows internet_failed; I/O, decoding, memory and
                        // unknown errors all show loading_failed.
                        if(message.equals("Downloads are denied"))
                        {
                            Glide.with(MainScreen.instance.getApplicationContext()).asGif().load(R.drawable.internet_failed).into(loadingView);
                        }
                        else
                        {
                            Glide.with(MainScreen.instance.getApplicationContext()).asGif().load(R.drawable.loading_failed).into(loadingView);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        // The overlay is hidden first, so the page is visible even when neither
                        // branch below changes it.
                        loadingView.setVisibility(View.GONE);

                        if(MainScreen.nightMode)
                        {
                            // invert the page colours, keeping alpha
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                                    -1.0F, 0.0F, 0.0F, 0.0F, 255.0F,
                                    0.0F, -1.0F, 0.0F, 0.0F, 255.0F,
                                    0.0F, 0.0F, -1.0F, 0.0F, 255.0F,
                                    0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
                            // The inversion is drawn into a new ARGB_8888 bitmap, so the loader's
                            // cached RGB_565 bitmap stays unchanged and is inverted afresh on each
                            // display. Each colour channel c becomes 255 − c, so a pixel (200,
                            // 180, 40) turns into (55, 75, 215).
                            Bitmap invertedImage = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(invertedImage);
                            Paint paint = new Paint();
                            paint.setColorFilter(filter);
                            canvas.drawBitmap(loadedImage, 0.0F, 0.0F, paint);
                            // The view now shows the inverted copy in place of the bitmap the
                            // loader set.
                            pageImage.setImageBitmap(invertedImage);
                        }
                        else if(NightModePrefs.getFilterColor(MainScreen.instance) != 0)
                        {
                            // A saved colour of 0 means no filter. With LIGHTEN and opaque
                            // colours, each channel becomes the larger of page and filter: black
                            // text (0, 0, 0) under (255, 230, 180) becomes (255, 230, 180), while
                            // white paper stays white.
                            pageImage.setColorFilter(NightModePrefs.getFilterColor(MainScreen.instance), PorterDuff.Mode.LIGHTEN);
                        }
                    }

                    // A cancelled load leaves loadingView as it was.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

}
