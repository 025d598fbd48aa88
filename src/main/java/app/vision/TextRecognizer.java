/*
 * Turns a frame into text blocks. It takes the frame's bitmap or builds one from its raw image
 * data, then passes it with derived options and a boundary to the n_2 delegate. The returned h_2
 * items are grouped into TextBlocks keyed by j. Instances come only from TextRecognizerBuilder,
 * since the constructor is private, and d releases the parent's resources before the delegate's.
 */
package app.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import com.google.android.gms.internal.vision.T2_2;
import com.google.android.gms.internal.vision.W2_2;
import com.google.android.gms.internal.vision.h_2;
import com.google.android.gms.internal.vision.j_2;
import com.google.android.gms.internal.vision.m_2;
import com.google.android.gms.internal.vision.n_2;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final
class TextRecognizer
extends t2.b_2{

    private final n_2 delegate;

    private
    TextRecognizer(n_2 delegate){
        this.delegate= delegate;
    }

    @Override
    public final SparseArray a(t2.c_2 frame){
        j_2 boundary= new j_2(new Rect());
        SparseArray textBlocks= null;
        if(frame==null){
            throw new IllegalArgumentException("No frame supplied.");
        }

        // populate algorithm info from frame
        T2_2 options= T2_2.b(frame);
        Bitmap bitmap= null;

        // A frame that already carries a bitmap skips the conversion below.
        if(frame.a()!=null){
            bitmap= frame.a();
        } else{
            // obtain frame data
            t2.c_2.b_2 metadata= frame.c();

            ByteBuffer byteBuffer= ((ByteBuffer)W1.n_2.h(frame.b()));
            int format= metadata.a();
            int width= options.a;
            int height= options.b;
            byte[] imageData;
            // The backing array is used directly only when it starts at offset 0. Otherwise the
            // bytes are copied into a new array sized to the buffer's capacity.
            if(byteBuffer.hasArray()&&(byteBuffer.arrayOffset()==0)){
                imageData= byteBuffer.array();
            } else{
                imageData= new byte[byteBuffer.capacity()];
                byteBuffer.get(imageData);
            }

            // convert image into JPEG stream and then decode into Bitmap
            ByteArrayOutputStream outputStream= new ByteArrayOutputStream();
            // BitmapFactory cannot read raw YUV data, so the image is re-encoded as JPEG at
            // quality 100 over the full width and height, and that JPEG is decoded into a Bitmap.
            YuvImage image= new YuvImage(imageData, format, width, height, null);
            image.compressToJpeg(new Rect(0, 0, width, height), 100, outputStream);
            byte[] jpegData= outputStream.toByteArray();
            bitmap= BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        }

        // (potentially) rotate bitmap and prepare boundary
        bitmap= W2_2.a(((Bitmap)W1.n_2.h(bitmap)), options);
        Rect box= boundary.a;
        // Maps the box according to options.e. With frameWidth 200, frameHeight 100 and box
        // (10,20,30,40), case 1 gives (60,10,80,30), case 2 gives (170,60,190,80) and case 3 gives
        // (20,170,40,190). Any other value leaves the box unchanged.
        if(box.isEmpty()==false){
            // rotate box so it's in sync with the upright frame
            int rotationDeg= options.e;
            int frameWidth= frame.c().f();
            int frameHeight= frame.c().b();
            switch(rotationDeg){
                case 1:{
                    box= new Rect(frameHeight-box.bottom, box.left, frameHeight-box.top, box.right);
                    break;
                }
                case 2:{
                    box= new Rect(frameWidth-box.right, frameHeight-box.bottom, frameWidth-box.left, frameHeight-box.top);
                    break;
                }
                case 3:{
                    box= new Rect(box.top, frameWidth-box.right, box.bottom, frameWidth-box.left);
                    break;
                }
            }
            boundary.a.set(box);
        }

        // e is cleared only after the box switch has read it, so the options passed to delegate.f
        // carry e as 0.
        options.e= 0;
        h_2[] textElements= delegate.f(bitmap, options, boundary);

        // create the required elements
        SparseArray textBlockMap= new SparseArray();
        // Groups the results by j, then by k within each group. SparseArray.append still places
        // out-of-order keys correctly, and when a j,k pair repeats, the later element wins.
        for(h_2 textElement:textElements) {
            // create 2D line map (key1= j, key2= k)
            SparseArray lineMap= ((SparseArray)textBlockMap.get(textElement.j));
            if (lineMap==null) {
                lineMap = new SparseArray();
                textBlockMap.append(textElement.j, lineMap);
            }
            lineMap.append(textElement.k, textElement);
        }
        // Each group becomes one TextBlock under its j key, with its elements ordered by ascending
        // k.
        textBlocks= new SparseArray(textBlockMap.size());
        for(int i= 0; i<textBlockMap.size(); ++i) {
            SparseArray lineMap= ((SparseArray)textBlockMap.valueAt(i));
            textBlocks.append(textBlockMap.keyAt(i), new TextBlock(lineMap));
        }

        return textBlocks;
    }

    @Override
    public final boolean b(){
        return(delegate.c());
    }

    /**
     * The parent's d runs before the delegate's d.
     */
    @Override
    public final void d(){
        super.d();
        delegate.d();
    }

    public static
    class TextRecognizerBuilder{
        private Context context;
        private m_2 options= null;

        /**
         * The options start as a new m_2 and nothing here changes them, so every built recognizer
         * receives that same unmodified instance.
         */
        public TextRecognizerBuilder(Context context){
            this.context= context;
            this.options= new m_2();
        }

        /**
         * Each call creates a new n_2 delegate. Recognizers built from one builder share its
         * context and options but never a delegate.
         */
        public TextRecognizer build(){
            n_2 delegate= new n_2(context, options);
            TextRecognizer detector= new TextRecognizer(delegate);
            return(detector);
        }
    }
}
