/*
 * Shows an item's pictures in a horizontal scroll view that pages by swipe, and downloads those
 * pictures to hand them to CoverflowActivity. onCreate starts detailThread, which fetches the item
 * detail for the "itemId" extra through FindClient, and then calls loadimage, whose worker waits
 * for that thread before downloading every URL in picurl with getImage. Workers report back
 * through handler: 0 when the detail arrives, 2 when all downloads finish and -1 on failure, while
 * touch input sends 1 to scroll to page i. The fields picurl, bpicurl, lbitmap, i and max are
 * shared between the main thread and the workers.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitix.constant.ConstantValue;
import com.galnero.service.ChildItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
    private HorizontalScrollView horizontalScrollView;// 创建控件引用
    private ImageView imageView;
    private List<String> picurl;
    private ArrayList<String> bpicurl;
    private LinearLayout linearLayout;
    private ChildItem childItem;
    private Bundle extras;
    private long itemid;
    private ImageLoader imageLoader;
    private ProgressDialog pdialog;
    private int index;
    private ArrayList<Bitmap> lbitmap;
    /**
     * x holds the last touch x, and startx and endx hold the x at ACTION_DOWN and ACTION_UP; the
     * handler resets startx and endx to 0 after each snap.
     */
    private float x = 0;
    private float startx;
    private float endx;
    /**
     * y is the scroll view's top, read once in onCreate and used as the vertical scroll target.
     */
    private float y = 0;
    /**
     * i is the current page index, which the touch listener keeps between 0 and max; max is the
     * last page index.
     */
    private int i = 0;
    private int max = 0;
    private Thread detailThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);
        lbitmap = new ArrayList<Bitmap>();
        startx = 0;
        endx = 0;
        horizontalScrollView = (HorizontalScrollView) this
                .findViewById(R.id.horizontalScrollView1);// 得到控件
        y = horizontalScrollView.getY();
        // A swipe is judged on ACTION_UP by the distance from ACTION_DOWN, with a 50 pixel
        // threshold. For example, down at 300 and up at 200 gives startx - endx = 100, so i moves
        // one page forward, capped at max. The three cases exclude one another, and each one sends
        // message 1 to snap to page i.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getX();
                    startx = x;
                    System.out.println("llllmove" + "ACTION_DOWN" + x + " ");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    x = event.getX();
                    endx = x;
                    System.out.println("llllmove" + "ACTION_UP" + x + " ");

                    if (endx - startx > 50) {
                        System.out.println("llllmove左" + (endx - startx) + " ");
                        i--;
                        if (i < 0) {
                            i = 0;
                        }
                        handler.sendEmptyMessage(1);

                    }
                    if (startx - endx > 50) {
                        System.out.println("llllmove右" + (startx - endx) + " ");
                        i++;
                        if (i > max) {
                            i = max;
                        }
                        handler.sendEmptyMessage(1);

                    }
                    if (-50 <= startx - endx && startx - endx <= 50) {
                        System.out.println("llllmove中" + (startx - endx) + " ");
                        handler.sendEmptyMessage(1);

                    }
                }

                // Returning false leaves the event unconsumed, so the scroll view still handles
                // the drag itself.
                return false;
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        extras = getIntent().getExtras();
        itemid = 0;
        // The extras are used without a null check, so the activity has to be started with extras;
        // a missing "itemId" key gives 0.
        itemid = extras.getLong("itemId");
        index = 0;
        imageLoader = ImageLoader.getInstance();

        // detailThread has to be started before loadimage runs, because joining a thread that has
        // not started returns at once.
        detailThread = new Thread(runnable);
        detailThread.start();

        loadimage();


    }

    /**
     * The handler is created with the activity on the main thread, so its cases run there and can
     * touch views and the dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    picurl = childItem.getPicsUrl();
                    System.out.println("llllpicurl" + picurl);
                    // For 4 URLs max is 3, and an empty list gives 0 rather than -1, so i can
                    // never go negative.
                    max = Math.max(0, picurl.size() - 1);
                    break;
                case 1:
                    horizontalScrollView.clearAnimation();
                    // The horizontal offset is the page index times the screen width; with i = 2
                    // and screenWidth 1080 it scrolls to 2160.
                    horizontalScrollView.scrollTo(i * ConstantValue.screenWidth,
                            (int) y);
                    System.out.println("llllmove" + "移动" + i
                            * ConstantValue.screenWidth);
                    // The scroll is repeated until the view's x position is a multiple of
                    // screenWidth, and then the swipe start and end are cleared.
                    do {

                        horizontalScrollView.scrollTo(i
                                * ConstantValue.screenWidth, (int) y);
                        System.out.println("llllmove" + "移动ing");

                    } while (horizontalScrollView.getX()
                            % ConstantValue.screenWidth != 0);
                    startx = 0;
                    endx = 0;
                    break;
                case 2:
                    // The downloaded strings go to CoverflowActivity under the key "bpicurl", with
                    // the "itemId" it loads. The loading dialog is dismissed after that activity is
                    // started.
                    Intent intent = new Intent(GalleryActivity.this,
                            CoverflowActivity.class);
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("bpicurl", bpicurl);
                    extras.putLong("itemId", itemid);
                    intent.putExtras(extras);

                    startActivity(intent);
                    pdialog.dismiss();
                    break;
                case -1:
                    System.out.println("下载失败");
                    pdialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Runs on detailThread. On success it fills picurl before the loadimage worker reads it, and
     * message 0 sets max on the main thread.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            FindClient client = new FindClient();
            try {
                // Any failure here is printed, and childItem and picurl stay null.
                childItem = client.client.getChildDetail(itemid);
                System.out.println("llll寻人详情" + childItem + " " + itemid);
                System.out.println("llll姓名" + childItem.getItemName());
                picurl = childItem.getPicsUrl();
                System.out.println("llllpicurl" + picurl);
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Downloads every picurl entry like the loadimage worker and reports 2 or -1, but it does not
     * wait for detailThread.
     */
    private Runnable pic = new Runnable() {

        @Override
        public void run() {
            try {
                System.out.println("111111111111111");
                for (int i = 0; i < picurl.size(); i++) {
                    byte[] tb = getImage(picurl.get(i));
                    String s = new String(tb);
                    System.out
                            .println("dddddddddd : " + s);
                    bpicurl.add(s);
                }

                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = -1;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Creates an empty bpicurl and shows an indeterminate, cancelable progress dialog. It then
     * starts a worker that waits for detailThread and downloads each picture in list order.
     */
    public void loadimage() {

        bpicurl = new ArrayList<String>();

        pdialog = ProgressDialog
                .show(GalleryActivity.this, null, "图片加载中，请稍后", true, true);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // After the join, picurl is set if the detail fetch succeeded. If the fetch
                    // failed, picurl is null and the loop's exception is reported as -1.
                    detailThread.join();
                    {
                        try {
                            System.out.println("111111111111111");
                            for (int i = 0; i < picurl.size(); i++) {
                                byte[] tb = getImage(picurl.get(i));

                                System.out.println("llll" + picurl.get(i));
                                // Each byte array is turned into a String with the platform
                                // default charset and kept in bpicurl. A null from getImage makes
                                // this throw, which is reported as message -1.
                                String s = new String(tb);
                                System.out
                                        .println("dddddddddd : " + s);
                                bpicurl.add(s);
                            }


                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);

                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = -1;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);

                }
            }
        });
        thread.start();
    }

    /**
     * 根据url下载图片，解码后的bitmap存入list，返回流中读取到的数据
     */
    public byte[] getImage(String urlpath) throws Exception {
        // Sends a GET request with a 6000 ms read timeout. getResponseCode performs the request,
        // and the second call returns the same code.
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlpath);
            System.out.println("llll" + " : " + urlpath);
            conn = (HttpURLConnection) url.openConnection();
            System.out.println("httpURLconnection" + " : " + conn);
            conn.setRequestMethod("GET");
            conn.setReadTimeout(6000);
            System.out.println("getResponseCode" + " : "
                    + conn.getResponseCode());
            // Only a 200 response is read, and any other code or an exception yields null. The
            // bitmap is decoded from the bytes read and kept in lbitmap.
            if (conn.getResponseCode() == 200) {
                in = conn.getInputStream();
                byte[] data = readStream(in);
                //把图片存入list中。
                Bitmap obj = BitmapFactory.decodeByteArray(data, 0, data.length);
                lbitmap.add(obj);

                System.out.println("llll" + "  " + data.length);
                System.out.println("llll" + "in" + " : "
                        + in.toString());

                return data;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * 从流里面读取数据
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1024-byte chunks until read returns -1, so a stream that ends at
        // once yields an empty array. An exception is printed and null is returned, and out is
        // closed in finally.
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] data = out.toByteArray();

            return data;
        } catch (Exception e) {
            System.out.println("------------------" + e.getMessage());
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return null;
    }

}
