/*
 * Runs the photo editing screen. It shows the image held in HomeActivity.bitmap and lets the user
 * apply colour effects from a horizontal strip, place image stickers and text stickers over the
 * photo inside canvasFrame, and paint on a DrawingView layer. Image stickers and text stickers sit
 * in two separate lists, and each list has one current selection in edit mode; tapping the canvas
 * or the paint layer turns edit mode off for both. Saving first clears edit mode, then captures
 * canvasFrame, trims its transparent margins and writes a JPEG. After a successful write it opens
 * ShareActivity and shows an interstitial ad if one has finished loading.
 */
package com.melbera.moviefx.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdView;
import com.melbera.moviefx.Adpter.CardFontStyleAdapter;
import com.melbera.moviefx.Adpter.StickerAdapter;
import com.melbera.moviefx.Adpter.effectAdapter;
import com.melbera.moviefx.R;
import com.melbera.moviefx.component.DrawingView;
import com.melbera.moviefx.dialog.StrokeSelectorDialog;
import com.melbera.moviefx.manager.FileManager;
import com.melbera.moviefx.manager.PermissionManager;
import com.melbera.moviefx.utils.Effect;
import com.melbera.moviefx.utils.Glob;
import com.melbera.moviefx.view.CustomTextView;
import com.melbera.moviefx.view.HorizontalListView;
import com.melbera.moviefx.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageEditingActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_GALLERY = 0x1;
    ImageView selectedImageView;
    ImageView effectIcon;
    ImageView saveIcon;
    GridView colorGrid;
    ImageView backIcon;
    ImageView textIcon;
    ImageView paintIcon;
    InputMethodManager inputMethodManager;
    /**
     * Side length in pixels of every swatch in the text colour grid. It is static, so all
     * instances share it.
     */
    private static int columnWidth = 80;
    /**
     * Every loadBitmapFromView call overwrites viewBitmap and viewCanvas, and the bitmap that call
     * returns is the same object as viewBitmap.
     */
    public static Bitmap viewBitmap;
    public static Canvas viewCanvas;
    private Typeface type;
    /**
     * textBitmap holds the last trimmed text image, which is null when trimming finds no pixel
     * with alpha. bitmap holds the last trimmed save capture, and finalEditedImage holds that
     * capture before it was cropped.
     */
    public static Bitmap textBitmap,bitmap , finalEditedImage;
    /**
     * CardFontStyleAdapter receives this same array, and the click handler indexes it with the
     * clicked position, so reordering it changes both together. Asset paths are case-sensitive, so
     * each extension must match the stored file exactly.
     */
    String[] fontFileNames = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font6.TTF", "font9.ttf", "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font17.ttf", "font20.ttf"};
    private Dialog dialog;
    ImageView keyboardIcon, fontStyleIcon , doneIcon ,colorButton;
    private EditText edittext;
    private LinearLayout lycolorlist, lyfontlist;
    LinearLayout effectButton, stickerButton , paintButton , fillButton , strokeButton , undoButton , redoButton;
    LinearLayout linerLayout, paintPanel;
    FrameLayout canvasFrame;
    GridView fontGrid;
    /**
     * Text colour chosen in the colour grid. It starts as white, and because it is a field it
     * carries over into the next text dialog.
     */
    private int mPickedColor = Color.WHITE;

    /**
     * Image stickers added by addStickerView and addTextStickerView. onTop moves an entry to the
     * end of this list.
     */
    private ArrayList<View> mViews;
    /**
     * Alignment step for the gravity button. At 0 the next tap sets right, at 1 it sets left, and
     * at 2 it sets centre. The value survives between dialogs, while each new edittext starts with
     * its layout's own gravity.
     */
    private int gravityMode = 0;
    /**
     * Text stickers created by the text dialog's done handler. They are kept apart from mViews and
     * have their own selection, mCurrentTextView.
     */
    private ArrayList<View> mStickers;
    /**
     * The one StickerView currently in edit mode, or null before the first image sticker is added.
     */
    private StickerView mCurrentView;
    private CustomTextView mCurrentTextView;
    private ImageView iv_gravity;
    private HorizontalListView lvEffects;

    /**
     * Each flag records whether the next tap on the effect, sticker or paint button takes its show
     * branch (true) or its hide branch (false). Every one of those handlers rewrites all three
     * flags.
     */
    private boolean flagforeffect = true;
    private boolean flagforsticker = true;
    private  boolean flagforpaint = true;
    private StickerAdapter stickerAdapter;
    private HorizontalListView sticker_ll;
    /**
     * Drawable ids for the sticker category the dialog currently shows. showStickerDialog swaps in
     * a new list object, and the category methods clear and refill that same object in place, so
     * grid positions stay aligned with the ids the click handler reads.
     */
    private ArrayList<Integer> stickerlist = new ArrayList<>();
    DrawingView drawingView;

    /**
     * Upper bound passed to StrokeSelectorDialog as the largest selectable stroke.
     */
    private static final int MAX_STROKE_WIDTH = 50;
    /**
     * Request code that shareActivity uses when starting ShareActivity.
     */
    private static final int FINAL_SAVE = 3;
    /**
     * Paint state mirrored into drawingView. initDrawingView sets transparent colours and a stroke
     * of 10, and the colour picker and stroke dialog update these values later.
     */
    private int mCurrentColor;
    private int mCurrentBackgroundColor;
    private int mCurrentStroke;
    private AdView mAdView;
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAdFB;
    public static String urlForShareImage;
    /**
     * Returns a fully opaque colour for hue h in degrees, with saturation and value between 0 and
     * 1. For example, (120, 1, 1) gives pure green, 0xFF00FF00.
     */
    public static int HSVColor(float h, float s, float v) {

        return Color.HSVToColor(255, new float[]{h, s, v});
    }


    /**
     * Builds the palette for the text colour grid in four bands. H runs 0, 20, ..., 360, which is
     * 19 hues, so the first band adds 19 full colours, the second 57 pastel tints (three
     * saturations per hue) and the third 38 darker shades (two values per hue). Hue 360 wraps to
     * the same colour as hue 0.
     */
    public static ArrayList HSVColors() {

        ArrayList colors = new ArrayList();

        for (int H = 0; H <= 360; H += 20) {
            colors.add(HSVColor(H, 1.0f, 1.0f));
        }

        for (int H = 0; H <= 360; H += 20) {
            colors.add(HSVColor(H, 0.25f, 1.0f));
            colors.add(HSVColor(H, 0.5f, 1.0f));
            colors.add(HSVColor(H, 0.75f, 1.0f));
        }

        for (int H = 0; H <= 360; H += 20) {
            colors.add(HSVColor(H, 1.0f, 0.5f));
            colors.add(HSVColor(H, 1.0f, 0.75f));
        }

        // The final grey band steps v by 0.1f from black toward white. Float rounding decides
        // whether the step near 1.0 still passes the <= test, so the number of greys comes from
        // that rounding, not from the literals alone.
        for (float v = 0; v <= 1.0; v += 0.1f) {
            colors.add(HSVColor(0, 0, v));
        }

        return colors;
    }

    /**
     * Creates an image sticker from drawable id p, adds it over the canvas, records it in mViews
     * and makes it the current selection. The listener captures this sticker, so deleting it
     * removes exactly this view from both mViews and canvasFrame.
     */
    private void addStickerView(int p) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(p);

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                canvasFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is non-null here because setCurrentEdit ran when this sticker was
                // added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // A sticker already at the end of mViews is left where it is. Any other sticker is
                // moved to the end of mViews, and this code leaves the child order inside
                // canvasFrame unchanged.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // Both dimensions are MATCH_PARENT, so the sticker view spans the whole frame.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        canvasFrame.addView(sticker, layoutParams);
        mViews.add(sticker);
        setCurrentEdit(sticker);

    }

    /**
     * Works like addStickerView, but the sticker shows a ready-made bitmap instead of a drawable
     * resource. It joins mViews, not mStickers.
     */
    private void addTextStickerView(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(sticker);
                canvasFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        canvasFrame.addView(sticker, layoutParams);
        mViews.add(sticker);
        setCurrentEdit(sticker);
    }

    /**
     * Blurs the text glyphs with a radius of one tenth of the text size; for example, 40 px text
     * gives a 4 px blur. The view switches to a software layer because mask filters are not drawn
     * under hardware acceleration.
     */
    private void applyBlurMaskFilter(TextView tv, BlurMaskFilter.Blur style){
        float radius = tv.getTextSize() / 10;
        BlurMaskFilter filter = new BlurMaskFilter(radius, style);
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(filter);
    }

    /**
     * Posts the keyboard hide 100 ms later on the view's UI thread, so it runs after the current
     * event has been handled rather than inside it.
     */
    public static void closeInput(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

    }

    /**
     * Captures canvasFrame and its children through the drawing cache, then crops away fully
     * transparent margins. The cached bitmap is copied with createBitmap before caching is
     * switched off, because that bitmap belongs to the view and is released when caching ends.
     */
    private Bitmap getMainFrameBitmap(){
        canvasFrame.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(canvasFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        canvasFrame.setDrawingCacheEnabled(false);
        // newLeft and newTop stay 0, so the offsets below are plain pixel coordinates.
        int newLeft = 0, newTop = 0;
        finalEditedImage = bitmap;
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Each blank starts at the full size and only shrinks, ending as the distance from its
        // edge to the nearest non-transparent pixel. For example, width 100 with content only in
        // columns 10 to 89 gives leftBlank 10 and rightBlank 100 - 89 - 1 = 10, so the crop starts
        // at x 10 and is 80 wide.
        int leftBlank = bitmapWidth, topBlank = bitmapHeight, rightBlank = bitmapWidth, bottomBlank = bitmapHeight;

        // This scan calls getPixel once per pixel, so its cost grows with width times height of
        // the whole frame.
        for(int i=0;i<bitmapWidth;i++){
            for(int j=0;j<bitmapHeight;j++){
                // Only a pixel whose value is exactly 0 counts as blank. A pixel with zero alpha
                // but non-zero colour bits still counts as content.
                if(bitmap.getPixel(i, j) != Color.TRANSPARENT){
                    if(i-newLeft < leftBlank) leftBlank = i-newLeft;
                    if(bitmapWidth - i - 1 < rightBlank) rightBlank = bitmapWidth - i - 1;
                    if(j-newTop < topBlank) topBlank = j-newTop;
                    if(bitmapHeight - j - 1 < bottomBlank) bottomBlank = bitmapHeight - j - 1;
                }
            }
        }

        Log.d("Trimed bitmap", "left:"+leftBlank+" right:"+rightBlank+" top:"+topBlank+" bottom:"+bottomBlank);
        return Bitmap.createBitmap(bitmap, leftBlank, topBlank, bitmapWidth-leftBlank-rightBlank, bitmapHeight-topBlank-bottomBlank);
    }
    /**
     * The paint layer starts with a transparent background, transparent paint and a 10 px stroke.
     * The paint colour stays transparent until a colour is chosen through the fill button's
     * picker.
     */
    private  void initDrawingView()
    {
        mCurrentBackgroundColor = ContextCompat.getColor(this, android.R.color.transparent);
        mCurrentColor = ContextCompat.getColor(this, android.R.color.transparent);
        mCurrentStroke = 10;

        drawingView.setBackgroundColor(mCurrentBackgroundColor);
        drawingView.setPaintColor(mCurrentColor);
        drawingView.setPaintStrokeWidth(mCurrentStroke);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap. A view with no measured height yet, such as
     * one never attached to a window, is first measured and laid out at the origin. Otherwise its
     * current size and bounds are used.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(viewCanvas);
        return viewBitmap;
    }
    /**
     * Creates a new interstitial on each call, replacing the one in interstitialAdFB, and starts
     * loading it; only load errors are logged. showFBInterstitial shows it only once isAdLoaded
     * reports true.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBInterstitial", "The interstitial could not be loaded");

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();
    }
    /**
     * Saves and shares the paint layer only when write permission is already held. The grant
     * callback for PermissionManager.REQUEST_WRITE_STORAGE repeats the same save and share.
     */
    private void requestPermissionsAndSaveBitmap() {
        if (PermissionManager.checkWriteStoragePermissions(ImageEditingActivity.this)) {
            startShareDialog(FileManager.saveBitmap(drawingView.getBitmap()));
        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name on external storage,
     * then asks the media scanner to index it. Returns false, after a toast, when the write fails.
     */
    private boolean saveImage(Bitmap bitmap){
        Log.v("TAG", "saveImageInCache is called");
        // The folder sits directly under the external storage root. An existing folder is reused,
        // and a folder that cannot be created shows up as an exception from the write below.
        File outputDir = Environment.getExternalStorageDirectory();

        File myDir1 = new File(outputDir.getAbsolutePath()+"/"+ Glob.Edit_Folder_name);
        myDir1.mkdirs();

        // The name is the local time formatted as yyyyMMdd_HHmmss plus .jpeg. Two saves within the
        // same second get the same name, and the second write replaces the first file.
        String fname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpeg";
        File file = new File(myDir1, fname);
        file.renameTo(file);
        String fileNameAndPath = "file://"+outputDir.getAbsolutePath()+"/"+Glob.Edit_Folder_name+"/"+fname;
        // Set before the write; the share screen opens only when the write succeeds.
        urlForShareImage = outputDir.getAbsolutePath()+"/"+Glob.Edit_Folder_name+"/"+fname;
        Log.d("cache uri=", fileNameAndPath);
        try {
            // Compress image
            OutputStream outputStream = new FileOutputStream(file);
            // JPEG has no alpha channel, so the transparency of the trimmed capture is dropped in
            // the saved file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The scan broadcast asks the media scanner to index this one file, so gallery apps
            // can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Keeps at most one image sticker in edit mode: the old selection is switched off before the
     * new one is stored and switched on.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Does the same for text stickers, independently of the image sticker selection.
     */
    private void setCurrentEditForText(CustomTextView stickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Each category method clears stickerlist and refills that same object, so adapters built over
     * it and the grid click handler see the new category. This one loads 20 drawables.
     */
    private void setStickerList3() {
        stickerlist.clear();
        stickerlist.add(R.drawable.b1);
        stickerlist.add(R.drawable.b2);
        stickerlist.add(R.drawable.b3);
        stickerlist.add(R.drawable.b4);
        stickerlist.add(R.drawable.b5);
        stickerlist.add(R.drawable.b6);
        stickerlist.add(R.drawable.b7);
        stickerlist.add(R.drawable.b8);
        stickerlist.add(R.drawable.b9);
        stickerlist.add(R.drawable.b10);
        stickerlist.add(R.drawable.b11);
        stickerlist.add(R.drawable.b12);
        stickerlist.add(R.drawable.b13);
        stickerlist.add(R.drawable.b14);
        stickerlist.add(R.drawable.b15);
        stickerlist.add(R.drawable.b16);
        stickerlist.add(R.drawable.b17);
        stickerlist.add(R.drawable.b18);
        stickerlist.add(R.drawable.b19);
        stickerlist.add(R.drawable.b20);
    }

    private void setStickerList4() {
        stickerlist.clear();
        stickerlist.add(R.drawable.a1);
        stickerlist.add(R.drawable.a2);
        stickerlist.add(R.drawable.a3);
        stickerlist.add(R.drawable.a4);
        stickerlist.add(R.drawable.a5);
        stickerlist.add(R.drawable.a6);
        stickerlist.add(R.drawable.a7);
        stickerlist.add(R.drawable.a8);
        stickerlist.add(R.drawable.a9);
        stickerlist.add(R.drawable.a10);
        stickerlist.add(R.drawable.a11);
        stickerlist.add(R.drawable.a12);
        stickerlist.add(R.drawable.a13);
        stickerlist.add(R.drawable.a14);
        stickerlist.add(R.drawable.a15);
        stickerlist.add(R.drawable.a16);
        stickerlist.add(R.drawable.a17);
        stickerlist.add(R.drawable.a18);
        stickerlist.add(R.drawable.a19);
        stickerlist.add(R.drawable.a20);
    }

    private void setStickerList5() {
        stickerlist.clear();
        stickerlist.add(R.drawable.l1);
        stickerlist.add(R.drawable.l2);
        stickerlist.add(R.drawable.l3);
        stickerlist.add(R.drawable.l4);
        stickerlist.add(R.drawable.l5);
        stickerlist.add(R.drawable.l6);
        stickerlist.add(R.drawable.l7);
        stickerlist.add(R.drawable.l8);
        stickerlist.add(R.drawable.l9);
        stickerlist.add(R.drawable.l10);
        stickerlist.add(R.drawable.l11);
        stickerlist.add(R.drawable.l12);
        stickerlist.add(R.drawable.l13);
        stickerlist.add(R.drawable.l14);
        stickerlist.add(R.drawable.l15);
        stickerlist.add(R.drawable.l16);
        stickerlist.add(R.drawable.l17);
        stickerlist.add(R.drawable.l18);
        stickerlist.add(R.drawable.l19);
        stickerlist.add(R.drawable.l20);
    }
    /**
     * First category, loaded when the sticker dialog opens. At 36 drawables it is the largest set.
     */
    private void setstickerlist1()
    {
        stickerlist.clear();
        stickerlist.add(R.drawable.stick1);
        stickerlist.add(R.drawable.stick2);
        stickerlist.add(R.drawable.stick3);
        stickerlist.add(R.drawable.stick4);
        stickerlist.add(R.drawable.stick5);
        stickerlist.add(R.drawable.stick6);
        stickerlist.add(R.drawable.stick7);
        stickerlist.add(R.drawable.stick8);
        stickerlist.add(R.drawable.stick9);
        stickerlist.add(R.drawable.stick10);
        stickerlist.add(R.drawable.stick11);
        stickerlist.add(R.drawable.stick12);
        stickerlist.add(R.drawable.stick13);
        stickerlist.add(R.drawable.stick14);
        stickerlist.add(R.drawable.stick15);
        stickerlist.add(R.drawable.stick16);
        stickerlist.add(R.drawable.stick17);
        stickerlist.add(R.drawable.stick18);
        stickerlist.add(R.drawable.stick19);
        stickerlist.add(R.drawable.stick20);
        stickerlist.add(R.drawable.stick21);
        stickerlist.add(R.drawable.stick22);
        stickerlist.add(R.drawable.stick23);
        stickerlist.add(R.drawable.stick24);
        stickerlist.add(R.drawable.stick25);
        stickerlist.add(R.drawable.stick26);
        stickerlist.add(R.drawable.stick27);
        stickerlist.add(R.drawable.stick28);
        stickerlist.add(R.drawable.stick29);
        stickerlist.add(R.drawable.stick30);
        stickerlist.add(R.drawable.stick31);
        stickerlist.add(R.drawable.stick32);
        stickerlist.add(R.drawable.stick33);
        stickerlist.add(R.drawable.stick34);
        stickerlist.add(R.drawable.stick35);
        stickerlist.add(R.drawable.stick36);

    }
    private void setstickerlist2()
    {
        stickerlist.clear();
        stickerlist.add(R.drawable.h1);
        stickerlist.add(R.drawable.h2);
        stickerlist.add(R.drawable.h3);
        stickerlist.add(R.drawable.h4);
        stickerlist.add(R.drawable.h5);
        stickerlist.add(R.drawable.h6);
        stickerlist.add(R.drawable.h7);
        stickerlist.add(R.drawable.h8);
        stickerlist.add(R.drawable.h9);
        stickerlist.add(R.drawable.h10);
        stickerlist.add(R.drawable.h11);
        stickerlist.add(R.drawable.h12);
        stickerlist.add(R.drawable.h13);
        stickerlist.add(R.drawable.h14);
        stickerlist.add(R.drawable.h15);
        stickerlist.add(R.drawable.h16);
        stickerlist.add(R.drawable.h17);
        stickerlist.add(R.drawable.h18);
        stickerlist.add(R.drawable.h19);
        stickerlist.add(R.drawable.h20);
    }
    /**
     * Twenty values laid out as four rows of five. Each row has a single 1 on its own diagonal
     * position and a 0 in the fifth column, which makes an identity with no offsets.
     */
    public float[] mainMatrix = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0,
    };

    /**
     * Starts ShareActivity with request code FINAL_SAVE, then shows the interstitial over it when
     * one has loaded. If none has loaded, only the share screen appears.
     */
    private void shareActivity() {
        Intent i = new Intent(getApplicationContext(), ShareActivity.class);
        startActivityForResult(i, FINAL_SAVE);

        showFBInterstitial();
    }

    private  void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded())
            interstitialAdFB.show();
    }

    /**
     * The wheel opens on white rather than the current paint colour, and only the OK button
     * applies a choice. Moving the selector without confirming, or cancelling, leaves
     * mCurrentColor and drawingView unchanged.
     */
    private void startColorPickerDialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")

                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        mCurrentColor = selectedColor;
                        drawingView.setPaintColor(mCurrentColor);

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .build()
                .show();
    }
    /**
     * Offers the saved image to any app that accepts ACTION_SEND with an image type. The subject
     * and text extras are sent as empty strings. A null Uri means the save failed, so a toast is
     * shown instead of the chooser.
     */
    private void startShareDialog(Uri destinationPath) {
        if (destinationPath == null) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, "");
        share.putExtra(Intent.EXTRA_STREAM, destinationPath);
        startActivity(Intent.createChooser(share, "Share Image"));
    }
    /**
     * Opens the stroke picker at mCurrentStroke, capped at MAX_STROKE_WIDTH. The callback updates
     * both the field and drawingView, so reopening the picker starts from the last choice.
     */
    private void startStrokeSelectorDialog() {
        StrokeSelectorDialog dialog = StrokeSelectorDialog.newInstance(mCurrentStroke, MAX_STROKE_WIDTH);

        dialog.setOnStrokeSelectedListener(new StrokeSelectorDialog.OnStrokeSelectedListener() {
            @Override
            public void onStrokeSelected(int stroke) {
                mCurrentStroke = stroke;
                drawingView.setPaintStrokeWidth(mCurrentStroke);
            }
        });

        dialog.show(getSupportFragmentManager(), "StrokeSelectorDialog");
    }
    // Crops the bitmap to the bounds of its non-transparent pixels; returns null if none
    Bitmap trimTransparentBorders(Bitmap bitmap) {
        int widthMin = bitmap.getWidth();
        int heightMin = bitmap.getHeight();
        int widthMax = -1;
        int heightMax = -1;
        // Any alpha above 0 counts as content, so faint anti-aliased glyph edges stay inside the
        // crop.
        int transparencyAlphaLevelMin = 0;
        for(int j = 0; j < bitmap.getHeight(); j++){
            for(int i = 0; i < bitmap.getWidth(); i++){
                // Shifting right by 24 and masking keeps only the top byte, the alpha. For
                // example, 0x80FF0000 gives 0x80, which is 128 and counts as content.
                int alphaLevel = (bitmap.getPixel(i, j) >> 24) & 0xFF;
                if(alphaLevel > transparencyAlphaLevelMin){
                    if(i < widthMin){
                        widthMin = i;
                    }
                    if(i > widthMax){
                        widthMax = i;
                    }
                    if(j < heightMin){
                        heightMin = j;
                    }
                    if(j > heightMax){
                        heightMax = j;
                    }
                }
            }
        }
        // Both ranges are inclusive, hence the + 1. For example, content only in columns 3 to 7
        // and rows 2 to 4 crops at (3, 2) to 5 by 3. If no content was found, widthMax stays -1
        // and this test fails.
        if(widthMax >= widthMin && heightMax >= heightMin){
            return Bitmap.createBitmap(bitmap, widthMin, heightMin, widthMax - widthMin + 1, heightMax - heightMin + 1);
        }
        return null;
    }
    /**
     * Opens a full-screen dialog for composing a text sticker. The user types, switches between
     * keyboard, font grid and colour grid, cycles alignment, and confirms. Confirming renders the
     * text into a trimmed bitmap and adds it to canvasFrame as a selected CustomTextView.
     */
    protected void showTextInputDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard as the dialog appears. The font, colour and done buttons
        // hide it again.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // previewText gets the same typeface, colour and gravity as edittext but is not added to
        // any layout here.
        final TextView previewText = new TextView(this);

        edittext = dialog.findViewById(R.id.edittext);
        edittext.requestFocus();

        lyfontlist = dialog.findViewById(R.id.lyfontlist);
        lyfontlist.setVisibility(View.GONE);
        fontGrid = dialog.findViewById(R.id.gvfontlist);
        final CardFontStyleAdapter adapter = new CardFontStyleAdapter(ImageEditingActivity.this, fontFileNames);
        fontGrid.setAdapter(adapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes fontFileNames directly. type is a field, so a font
                // picked in one dialog is reused by the next until changed, and it stays null,
                // meaning the default typeface, until any font is chosen.
                type = Typeface.createFromAsset(getAssets(), fontFileNames[position]);
                edittext.setTypeface(type);
                previewText.setTypeface(type);
            }
        });

        lycolorlist = dialog.findViewById(R.id.lycolorlist);
        lycolorlist.setVisibility(View.GONE);
        colorGrid = dialog.findViewById(R.id.gvcolorlist);

        // Raw list of boxed Integer colours from HSVColors. Both getView and the click handler
        // unbox its entries with an int cast.
        final ArrayList list = HSVColors();

        final ArrayAdapter adapter2 = new ArrayAdapter<Integer>(
                getApplicationContext(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // super.getView inflates simple_list_item_1 or reuses convertView. The cell's text
                // is blanked, and its MATCH_PARENT params are immediately replaced by a fixed
                // columnWidth square filled with this position's colour.
                TextView tv = (TextView) super.getView(position, convertView, parent);

                tv.setBackgroundColor((int) list.get(position));
                tv.setText("");
                tv.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

                // Adjust width and height
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) tv.getLayoutParams();
                lp.width = columnWidth;
                lp.height = columnWidth;
                tv.setLayoutParams(lp);
                tv.requestLayout();

                return tv;
            }
        };

        colorGrid.setAdapter(adapter2);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    AdapterView<?> parent, View v, int position, long id) {

                // getItemAtPosition returns the same Integer that painted this cell's background.
                mPickedColor = (int) parent.getItemAtPosition(position);
                edittext.setTextColor(mPickedColor);
                previewText.setTextColor(mPickedColor);
            }
        });

        // Shows the keyboard and hides both pickers. Together with the font and colour buttons,
        // this keeps at most one of keyboard, font grid and colour grid open at a time.
        keyboardIcon = dialog.findViewById(R.id.iv_keyboard);

        keyboardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
                lyfontlist.setVisibility(View.GONE);
                lycolorlist.setVisibility(View.GONE);
            }
        });

        fontStyleIcon = dialog.findViewById(R.id.iv_fontstyle);
        fontStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyfontlist.setVisibility(View.VISIBLE);
                lycolorlist.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
            }
        });
        colorButton = dialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                lycolorlist.setVisibility(View.VISIBLE);
                lyfontlist.setVisibility(View.GONE);
            }
        });
        iv_gravity = dialog.findViewById(R.id.iv_gravity);
        iv_gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances one step: 0 goes to right, 1 to left, and 2 back to centre.
                // The icon changes to show the alignment just applied.
                if (gravityMode == 0) {
                    gravityMode = 1;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    edittext.setGravity(Gravity.RIGHT);
                    previewText.setGravity(Gravity.RIGHT);
                } else if (gravityMode == 1) {
                    //left
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    edittext.setGravity(Gravity.LEFT);
                    previewText.setGravity(Gravity.LEFT);
                    gravityMode = 2;
                } else if (gravityMode == 2) {
                    gravityMode = 0;
                    iv_gravity.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    edittext.setGravity(Gravity.CENTER);
                    previewText.setGravity(Gravity.CENTER);
                }
            }
        });
        doneIcon = dialog.findViewById(R.id.iv_done);
        final TextView enteredText = dialog.findViewById(R.id.txtEnteredText);
        // The text is rendered through txtEnteredText from the dialog layout. Its drawing cache is
        // enabled here so the done handler can read the rendered pixels.
        enteredText.setDrawingCacheEnabled(true);
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


                String finalString = edittext.getText().toString();
                // Empty input shows a toast and leaves the dialog open.
                if (!finalString.isEmpty()) {

                    enteredText.setText(finalString);
                    enteredText.setTypeface(type);
                    enteredText.setTextColor(mPickedColor);
                    // The sticker image is always centred, whatever alignment the gravity button
                    // set on edittext.
                    enteredText.setGravity(Gravity.CENTER);

                    // textImage is never attached to a window, so loadBitmapFromView sees a zero
                    // measured height and measures and lays it out itself before drawing the
                    // cached text into a fresh bitmap.
                    ImageView textImage = new ImageView(ImageEditingActivity.this);
                    enteredText.buildDrawingCache();
                    textImage.setImageBitmap(enteredText.getDrawingCache());

                    textBitmap = loadBitmapFromView(textImage);
                    // Removes the transparent padding around the glyphs. The result is null when
                    // the cache held no pixel with alpha above 0.
                    textBitmap = trimTransparentBorders(textBitmap);
                    // Caching is switched off only after loadBitmapFromView has drawn the cached
                    // bitmap into its own copy, because the cache belongs to enteredText.
                    enteredText.setDrawingCacheEnabled(false);


                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);


                    final CustomTextView sticker = new CustomTextView(ImageEditingActivity.this);
                    sticker.setBitmap(textBitmap);
                    // FrameLayout params with MATCH_PARENT and centre gravity make the text
                    // sticker span the frame.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    canvasFrame.addView(sticker, layoutParams);
                    // The new sticker joins mStickers and becomes the text selection;
                    // setCurrentEditForText also takes edit mode off the previous text sticker.
                    mStickers.add(sticker);
                    sticker.setInEdit(true);
                    setCurrentEditForText(sticker);

                    sticker.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mStickers.remove(sticker);
                            canvasFrame.removeView(sticker);
                        }

                        @Override
                        public void onEdit(CustomTextView stickerView) {
                            // mCurrentTextView was set when this sticker was created, so it is not
                            // null here.
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = stickerView;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView stickerView) {
                            // Same reordering as for image stickers: only the position inside
                            // mStickers changes.
                            int position = mStickers.indexOf(stickerView);
                            if (position == mStickers.size() - 1) {
                                return;
                            }
                            CustomTextView stickerTemp = (CustomTextView) mStickers.remove(position);
                            mStickers.add(mStickers.size(), stickerTemp);
                        }
                    });
                    dialog.dismiss();
                } else {
                    Toast.makeText(ImageEditingActivity.this, "text empty", Toast.LENGTH_SHORT).show();
                }


            }
        });
        dialog.show();

        // Copies the current window attributes and widens only the size, so the dialog fills the
        // screen and its other window settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width and height
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Fills the effect strip with 19 entries that all use the same flower thumbnail, so the
     * clicked entry is identified only by its position. Each position calls one Effect method on
     * selectedImageView, and the suffixes skip some numbers; for example, position 3 calls
     * applyEffect4 and position 7 calls applyEffect9.
     */
    public void effectselection() {
        lvEffects = findViewById(R.id.effectlist);

        ArrayList<Integer> gridarraylist = new ArrayList<Integer>();
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);
        gridarraylist.add(R.drawable.flower);





        effectAdapter adapter = new effectAdapter(ImageEditingActivity.this, gridarraylist);
        lvEffects.setAdapter(adapter);
        lvEffects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The positions are mutually exclusive, so exactly one effect runs per click, and
                // position 0 calls applyEffectNone.
                if (position == 0) {
                    Effect.applyEffectNone(selectedImageView);
                }
                if (position == 1) {
                    Effect.applyEffect1(selectedImageView);
                }

                if (position == 2) {
                    Effect.applyEffect2(selectedImageView);
                }

                if (position == 3) {
                    Effect.applyEffect4(selectedImageView);
                }
                if (position == 4) {
                    Effect.applyEffect5(selectedImageView);
                }

                if (position == 5) {
                    Effect.applyEffect6(selectedImageView);
                }
                if (position == 6) {
                    Effect.applyEffect7(selectedImageView);
                }

                if (position == 7) {
                    Effect.applyEffect9(selectedImageView);
                }
                if (position == 8) {
                    Effect.applyEffect11(selectedImageView);
                }

                if (position == 9) {
                    Effect.applyEffect12(selectedImageView);
                }
                if (position == 10) {
                    Effect.applyEffect14(selectedImageView);
                }
                if (position == 11) {
                    Effect.applyEffect15(selectedImageView);
                }
                if (position == 12) {
                    Effect.applyEffect16(selectedImageView);
                }
                if (position == 13) {
                    Effect.applyEffect17(selectedImageView);
                }

                if (position == 14) {
                    Effect.applyEffect18(selectedImageView);
                }

                if (position == 15) {
                    Effect.applyEffect19(selectedImageView);
                }

                if (position == 16) {
                    Effect.applyEffect20(selectedImageView);
                }

                if (position == 17) {
                    Effect.applyEffect21(selectedImageView);
                }

                if (position == 18) {
                    Effect.applyEffect22(selectedImageView);
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Wires up the editor screen. effectselection runs first because it looks up lvEffects, which
     * the effect button's handler toggles later. The photo shown is whatever HomeActivity.bitmap
     * holds when this screen is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        effectselection();
        // Both sticker lists must exist before any sticker or text is added, because the handlers
        // use them without null checks.
        mViews = new ArrayList<>();
        mStickers = new ArrayList<>();
        selectedImageView = findViewById(R.id.selectedimage);
        effectIcon = findViewById(R.id.effect);
        selectedImageView.setImageBitmap(HomeActivity.bitmap);
        saveIcon = findViewById(R.id.iv_save);
        backIcon = findViewById(R.id.iv_back);
        textIcon = findViewById(R.id.text);
        effectButton = findViewById(R.id.ll_effect);
        stickerButton = findViewById(R.id.ll_sticker);
        canvasFrame = findViewById(R.id.framelayout);
        linerLayout = findViewById(R.id.linerlayout);
        paintPanel = findViewById(R.id.linearlayout1);
        paintButton = findViewById(R.id.ll_paint);
        paintIcon = findViewById(R.id.paint);

        drawingView = findViewById(R.id.main_drawing_view);

        // touchListener is a field initialiser, so it already exists when onCreate hands it to
        // drawingView.
        drawingView.setListener(touchListener);

        // Has to follow the drawingView lookup above, since initDrawingView calls into drawingView
        // directly.
        initDrawingView();

        fillButton = findViewById(R.id.main_fill_iv);
        strokeButton = findViewById(R.id.main_stroke_iv);
        undoButton = findViewById(R.id.main_undo_iv);
        redoButton = findViewById(R.id.main_redo_iv);

        // Tapping empty canvas, or the paint layer below, turns off edit mode for both the current
        // image sticker and the current text sticker.
        canvasFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
            }
        });

        drawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode is cleared before the capture so that selected stickers are drawn in
                // their non-edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentTextView != null) {
                    mCurrentTextView.setInEdit(false);
                }
                // The trimmed capture is kept in the static bitmap field. ShareActivity opens only
                // when saveImage reports a successful write.
                bitmap = getMainFrameBitmap();
                if (saveImage(bitmap)) {
                    shareActivity();
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        textIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextInputDialog();
            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With flagforeffect true, this tap shows the effect strip and hides the paint
                // panel; otherwise it hides both and clears flagforsticker and flagforpaint. After
                // that, the next tap on Paint takes its hide branch, which sets flagforpaint back
                // to true, so a second tap is needed to open the paint panel.
                if (flagforeffect)
                {
                    lvEffects.setVisibility(View.VISIBLE);
                    paintPanel.setVisibility(View.GONE);
                    flagforeffect = false;
                    flagforsticker = true;
                    flagforpaint = true;
                }
                else
                {
                    lvEffects.setVisibility(View.GONE);
                    paintPanel.setVisibility(View.GONE);
                    flagforeffect = true;
                    flagforsticker = false;
                    flagforpaint = false;
                }
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The sticker dialog opens on every tap. The flag only decides which flags get
                    // reset, and both branches hide the effect strip and the paint panel.
                    showStickerDialog();
                if (flagforsticker)
                {

                    lvEffects.setVisibility(View.GONE);
                    paintPanel.setVisibility(View.GONE);
                    flagforsticker = false;
                    flagforeffect = true;
                    flagforpaint = true;
                }
                else
                {
                    lvEffects.setVisibility(View.GONE);
                    paintPanel.setVisibility(View.GONE);
                    flagforsticker = true;
                    flagforeffect= false;
                    flagforpaint = false;
                }
            }
        });

        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the effect button: the show branch opens paintPanel and hides the strip,
                // and the hide branch hides both and clears the other two flags.
                if (flagforpaint)
                {
                    lvEffects.setVisibility(View.GONE);
                    paintPanel.setVisibility(View.VISIBLE);
                    flagforsticker = true;
                    flagforeffect = true;
                    flagforpaint = false;
                }
                else
                {
                    lvEffects.setVisibility(View.GONE);
                    paintPanel.setVisibility(View.GONE);
                    flagforpaint = true;
                    flagforeffect = false;
                    flagforsticker = false;
                }

            }
        });

        // Opens the picker that sets the paint colour used by drawingView.
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startColorPickerDialog();
            }
        });

        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStrokeSelectorDialog();
            }
        });

        // Redo and undo are handled entirely by drawingView.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.redo();
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.undo();
            }
        });
    }
    /**
     * On a write-storage grant, saves only the paint layer through FileManager and offers it for
     * sharing. A denial or an empty result array shows a long toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // The only request code handled here. Results for other codes are ignored.
            case PermissionManager.REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startShareDialog(FileManager.saveBitmap(drawingView.getBitmap()));
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Starts loading a fresh interstitial on every resume, including each return from
     * ShareActivity or the share chooser.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
    }

    /**
     * Opens a translucent dialog with five category buttons above a sticker grid. The grid starts
     * on the first category, and each category tap refills stickerlist and sets a new adapter.
     * Picking a sticker adds it through addStickerView and closes the dialog; touching outside
     * also closes it.
     */
    public void showStickerDialog() {

        final Dialog stickerDialog = new Dialog(this, android.R.style.Theme_Translucent);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.sticker);
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stickerDialog.setCanceledOnTouchOutside(true);
        ImageView backDialog = stickerDialog.findViewById(R.id.back_dialog);

        backDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });

        ImageView stickerCategory1 = stickerDialog.findViewById(R.id.c1);
        ImageView stickerCategory2 = stickerDialog.findViewById(R.id.c2);
        ImageView stickerCategory3 = stickerDialog.findViewById(R.id.c3);
        ImageView stickerCategory4 = stickerDialog.findViewById(R.id.c4);
        ImageView stickerCategory5 = stickerDialog.findViewById(R.id.c5);
        // A new list object replaces the old one on each open, and the category methods then fill
        // it in place.
        stickerlist = new ArrayList<Integer>();
        setstickerlist1();
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
        final GridView stickerGrid = stickerDialog.findViewById(R.id.gridStickerList);
        stickerGrid.setAdapter(stickerAdapter);
        stickerCategory1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setstickerlist1();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        stickerCategory2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setstickerlist2();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        stickerCategory3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStickerList3();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        stickerCategory4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStickerList4();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        stickerCategory5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStickerList5();
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerlist);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        stickerGrid.setAdapter(stickerAdapter);
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                // i indexes stickerlist, which holds the category loaded last, the same one the
                // grid is showing.
                addStickerView(stickerlist.get(i));
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }
    /**
     * Single-method callback handed to drawingView in onCreate.
     */
    public interface OnClickTouch {
        void OnTouch();
    }

    /**
     * Created with the activity. Each call switches off edit mode on both current selections, the
     * same as tapping the canvas.
     */
    OnClickTouch touchListener = new OnClickTouch() {
        @Override
        public void OnTouch() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentTextView != null) {
                mCurrentTextView.setInEdit(false);
            }
        }
    };

}
