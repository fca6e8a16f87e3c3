/*
 * Keeps its own ARGB_8888 copy of the shown image and, in place of the usual image drawing, paints
 * that copy through drawEffect with one selected effect plus a gray freehand stroke drawn by
 * touch. The setters only store parameters and set effectMode, so a newer effect replaces the
 * older one, while the four colour matrices keep their values until reset. onDraw fits the result
 * to the view, and renderEdited draws the same thing into a new bitmap bounded by 480 by 480. No
 * setter invalidates the view, so a change shows on the next draw.
 */
package dalleRa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanneren.photoshare.R;

public class PhotoEditView extends ImageView {
	public static int flipHorizontal = 1;
	/**
	 * Defaults to 0, the value flip compares flipMode against.
	 */
	public static int flipVertical;
	private Context context;
    private Bitmap sourceBitmap;

    /**
     * Values of effectMode; drawEffect renders exactly one of them per draw.
     */
    private final int modeNormal = 0;
    private final int modeMatrix = 1;
    private final int modeRound = 2;
    private final int modeOverlay = 3;
    private final int modeRotate = 4;
    private final int modeFlip = 5;
    private final int modeSketch = 6;
    private final int modeInvert = 7;
    private final int modeEmboss = 8;
    
    private Bitmap overlayBitmap;
    private Canvas bufferCanvas;
    private Bitmap bufferBitmap;
    
    /**
     * Colour matrices in ColorMatrix layout: 4 rows of 5 floats for red, green, blue and alpha,
     * where indices 4, 9 and 14 are the added offsets for red, green and blue.
     */
    private final float[] baseMatrix = new float[20];
    private final float[] contrastMatrix = new float[20];
    private final float[] brightnessMatrix = new float[20];
    private final float[] saturationMatrix = new float[20];

    private int effectMode = 0;   
    private float lastX;
    private float lastY;
    /**
     * Holds only the latest stroke, since each touch-down resets it.
     */
    private Path strokePath = new Path();
	private float rotation;
	private int flipMode;
    
    public PhotoEditView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// context is assigned before setImageResource because the override reads it.
		this.context = context;
		this.setImageResource(R.drawable.defaultphoto);		
		resetMatrix(this.baseMatrix);
		
	}

    private static Bitmap rotateBitmap(Bitmap source, float angle)
    {
    	Bitmap rotated = null;
    	// Returning a copy for 0 or 360 means callers can always recycle the result without
    	// recycling sourceBitmap.
    	if(angle == 0f||angle == 360f)
    	{
    		rotated = source.copy(Config.ARGB_8888, false);
    	}else
    	{
	        Matrix matrix = new Matrix();    
	        matrix.postRotate(angle);  
	        // With a rotation matrix the new bitmap takes the rotated bounds, so 90 degrees swaps
	        // width and height.
	        rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    	}
        return rotated;
    }
    
    private void drawEffect(Canvas canvas, Rect rect) {
		Paint paint;
		Bitmap rotatedBitmap;
        // The white fill shows through wherever the effect leaves transparent pixels, such as
        // rounded corners.
        canvas.drawColor(Color.WHITE);
        paint = new Paint();
        paint.setFilterBitmap(false);
        
        switch(this.effectMode)
        {
        	case modeNormal:
        	{
        		canvas.drawBitmap(this.sourceBitmap, null, rect, paint);
        		break;
        	}
        	case modeMatrix:
        	{
	            // postConcat applies each added matrix after the current one, so colours pass
	            // through base, then saturation, contrast and finally brightness.
	            final ColorMatrix colorMatrix = new ColorMatrix(this.baseMatrix);
	            colorMatrix.postConcat(new ColorMatrix(this.saturationMatrix));
	            colorMatrix.postConcat(new ColorMatrix(this.contrastMatrix));
	            colorMatrix.postConcat(new ColorMatrix(this.brightnessMatrix));
	            
	            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
	            canvas.drawBitmap(this.sourceBitmap, null, rect, paint);
	            break;	
        	}
        	case modeRound:
        	{
        		Bitmap source = this.sourceBitmap;
        		Rect sourceRect = new Rect(0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
        		// The work bitmap has the source's own size, so the 25-pixel radius is in source
        		// pixels and scales with the fit rect.
        		Bitmap roundBitmap = Bitmap.createBitmap(sourceRect.right - sourceRect.left, sourceRect.bottom - sourceRect.top, Config.ARGB_8888);
        		Canvas roundCanvas = new Canvas(roundBitmap);
        		Paint roundPaint = new Paint();
        		roundPaint.setAntiAlias(true);
        		roundCanvas.drawARGB(0, 0, 0, 0);
        		// SRC_IN takes only the alpha of this fill, so its colour never reaches the
        		// output.
        		roundPaint.setColor(0xff424242);
        		roundCanvas.drawRoundRect(new RectF(sourceRect), 25, 25, roundPaint);
        		// keep only the source pixels inside the rounded rectangle
        		roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        		roundCanvas.drawBitmap(source, null, sourceRect, roundPaint);
        		canvas.drawBitmap(roundBitmap, null, rect, paint);
        		// Temporary bitmaps are recycled right after drawing and rebuilt on every draw.
        		roundBitmap.recycle();
        		break;
        	}
        	case modeOverlay:
        	{
	        	canvas.drawBitmap(this.sourceBitmap, null, rect, paint);
	            // The overlay is stretched to the same rect and drawn over the source, so its
	            // transparent pixels let the photo show; setOverlay must have supplied it.
	            canvas.drawBitmap(this.overlayBitmap, null, rect, paint);
	            break;	
        	}
        	case modeRotate:
        	{
        		// The rotated bitmap can differ in shape from the source; the caller fitted rect
        		// to the rotated size.
        		rotatedBitmap = rotateBitmap(this.sourceBitmap,rotation);
        		canvas.drawBitmap(rotatedBitmap, null, rect, paint);
        		rotatedBitmap.recycle();
	            break;	
            }
        	case modeFlip:
        	{
	    		Bitmap flipBitmap =  flip(this.sourceBitmap,this.flipMode);
	    		canvas.drawBitmap(flipBitmap, null, rect, paint);
	    		flipBitmap.recycle();
	        	break;	
	    	}
        	case modeSketch:
        	{
        		Bitmap sketchBitmap = sketch(this.sourceBitmap);
        		canvas.drawBitmap(sketchBitmap, null, rect, paint);
        		sketchBitmap.recycle();
        		break;
	    	}
        	case modeInvert:
        	{
        		Bitmap invertBitmap = invert(this.sourceBitmap);
        		canvas.drawBitmap(invertBitmap, null, rect, paint);
        		invertBitmap.recycle();
        		break;
	    	}
        	case modeEmboss:
        	{
        		Bitmap embossBitmap = emboss(this.sourceBitmap);
        		canvas.drawBitmap(embossBitmap, null, rect, paint);
        		embossBitmap.recycle();
        		break;
        	}
        	default:
        	{
        		break;
        	}
        }
        // The stroke is painted over every effect, so it also appears in renderEdited output, at
        // the view's touch coordinates.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(12);
        canvas.drawPath(this.strokePath,  mPaint);
    }
    
    private static void resetMatrix(final float matrix[]) {
        // Builds the identity: ones on the diagonal at 0, 6, 12 and 18, zeros elsewhere; the loop
        // skips index 0, which is set below.
        for (int i = 19; i > 0; i--) {
            matrix[i] = 0;
        }
        matrix[18] = 1;
        matrix[12] = 1;
        matrix[6] = 1;
        matrix[0] = 1;
    }
    
    private static Bitmap emboss(Bitmap bitmap) {
    	
        final int imageWidth = bitmap.getWidth();
        final int imageHeight = bitmap.getHeight();
        final int size = imageWidth * imageHeight;
        int pixColor = 0;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int alpha = 0;
        int pixel = 0;
        final int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        // Each pixel is compared with its lower-right neighbour, so the last row and column stay
        // unchanged. Writing in place works because that neighbour comes later in row-major order
        // and still holds its original value.
        for (int i = 0; i < imageHeight - 1; i++) {
            for (int k = 0; k < imageWidth - 1; k++) {
                pixel = pixels[i * imageWidth + k];
                pixColor = pixels[(i + 1) * imageWidth + (k + 1)];
                // The signed shift turns alpha 255 into -1, but shifting it back by 24 restores
                // the same top byte.
                alpha = (pixel & 0xFF000000) >> 24;
                // Example: red 200 against 150 gives 178; a flat area gives 128, a mid grey; red
                // 10 against 250 gives abs(-112) = 112.
                pixR = Math.abs(((pixel & 0x00FF0000) >> 16) - ((pixColor & 0x00FF0000) >> 16) + 128);
                pixG = Math.abs(((pixel & 0x0000FF00) >> 8) - ((pixColor & 0x0000FF00) >> 8) + 128);
                pixB = Math.abs((pixel & 0x000000FF) - (pixColor & 0x000000FF) + 128);
                pixR = (pixR > 255) ? 255 : (pixR);
                pixR = (pixR < 0) ? 0 : (pixR);
                pixG = (pixG > 255) ? 255 : (pixG);
                pixG = (pixG < 0) ? 0 : (pixG);
                pixB = pixB > 255 ? 255 : pixB;
                pixB = pixB < 0 ? 0 : pixB;
                pixel = pixB | (pixG << 8) | (pixR << 16) | (alpha << 24);
                pixels[i * imageWidth + k] = pixel;
            }
        }
        bitmap = Bitmap.createBitmap(pixels, 0, imageWidth, imageWidth, imageHeight, Config.ARGB_8888);

        return bitmap;
    }
    private static Bitmap sketch(Bitmap bitmap) {
        int i, j;
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int size = imageWidth * imageHeight;
        int pix[] = new int[size];
        int alpha = 0;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int pixel = 0;

        int newR = 0;
        int newG = 0;
        int newB = 0;

        int idx = 0;
        bitmap.getPixels(pix, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        // Like emboss, it reads the right and lower neighbours, which come later in row-major
        // order and so still hold original values when pixel idx is rewritten.
        for (i = 0; i < imageHeight; i++)
            for (j = 0; j < imageWidth; j++) {
                idx = i * imageWidth + j;
                pixel = pix[idx];
                alpha = (pixel & 0xFF000000) >> 24;

                pixR = (pixel & 0x00FF0000) >> 16;
                pixG = (pixel & 0x0000FF00) >> 8;
                pixB = pixel & 0x000000FF;

                int pixBBottom = 0;
                int pixGBottom = 0;
                int pixRBottom = 0;

                // 下一个像素
                if (i + 1 == imageHeight) {
                    // Missing neighbours count as black, so edge pixels take their full channel
                    // value as the difference and come out darker: red 200 at the right edge with
                    // an equal lower neighbour gives 255 - 200 = 55.
                    pixBBottom = pixGBottom = pixRBottom = 0;
                } else {
                    int pixelBottom = pix[idx + imageWidth];
                    pixBBottom = (pixelBottom & 0x000000FF);
                    pixGBottom = (pixelBottom & 0x0000FF00) >> 8;
                    pixRBottom = (pixelBottom & 0x00FF0000) >> 16;
                }
                int pixBRight = 0;
                int pixGRight = 0;
                int pixRRight = 0;

                if (j + 1 == imageWidth) {
                    pixBRight = pixGRight = pixRRight = 0;
                } else {
                    int pixelRight = pix[idx + 1];
                    pixRRight = (pixelRight & 0x00FF0000) >> 16;
                    pixGRight = (pixelRight & 0x0000FF00) >> 8;
                    pixBRight = (pixelRight & 0x000000FF);
                }
                // The vertical difference counts double. Example: red 100 with right 60 and bottom
                // 100 gives sqrt(1600) = 40, then 255 - 40 = 215; a flat area gives 255, white.
                newR = (int) Math.sqrt(((pixR - pixRRight) * (pixR - pixRRight)) + ((pixR - pixRBottom) * (pixR - pixRBottom) * 2));
                newG = (int) Math.sqrt(((pixG - pixGRight) * (pixG - pixGRight)) + ((pixG - pixGBottom) * (pixG - pixGBottom) * 2));
                newB = (int) Math.sqrt(((pixB - pixBRight) * (pixB - pixBRight)) + ((pixB - pixBBottom) * (pixB - pixBBottom) * 2));

                newR = 255 - newR;
                newG = 255 - newG;
                newB = 255 - newB;

                // After 255 minus the root, values range from 255 down to about -186 for full
                // differences; negative ones become 0.
                newR = newR > 255 ? 255 : newR;
                newR = newR < 0 ? 0 : newR;
                newG = newG > 255 ? 255 : newG;
                newG = newG < 0 ? 0 : newG;
                newB = newB > 255 ? 255 : newB;
                newB = newB < 0 ? 0 : newB;
                pix[idx] = (alpha << 24) | (newR << 16) | (newG << 8) | newB;
            }
        bitmap = Bitmap.createBitmap(pix, 0, imageWidth, imageWidth, imageHeight, Config.ARGB_8888);

        return bitmap;
    }
	private static Bitmap invert(Bitmap bitmap){
        final int imageWidth = bitmap.getWidth();
        final int imageHeight = bitmap.getHeight();
        final int size = imageWidth * imageHeight;
        int pixel = 0;
        int alpha = 0;
        int pixR = 0;
        int pixG = 0;
        int pixB = 0;
        int pixels[] = new int[size];
        bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        for (int y = 0; y < imageHeight; y++)
        {
            for (int x = 0; x < imageWidth; x++)
            {
                pixel = pixels[y * imageWidth + x];
                // Alpha passes through unchanged; each colour channel becomes 255 minus itself, so
                // 30 becomes 225.
                alpha = (0xff000000 & pixel) >> 24;
                pixR = 255 - ((0xff0000 & pixel) >> 16);
                pixG = 255 - ((0xff00 & pixel) >> 8);
                pixB = 255 - (0xff & pixel);
                pixels[y * imageWidth + x] = pixB | (alpha << 24 | pixR << 16 | pixG << 8);
            }

        }

        bitmap = Bitmap.createBitmap(pixels, 0, imageWidth, imageWidth, imageHeight, Config.ARGB_8888);
        return bitmap;
    }
    
    private static Bitmap flip(final Bitmap sourceBitmap, final int flipMode) {
        final int heightBitmap = sourceBitmap.getHeight();
        final int widthBitmap = sourceBitmap.getWidth();
        Matrix matrix = new Matrix();    
        // A negative scale mirrors about the origin; createBitmap moves the result back so it
        // keeps the source's width and height.
        if (flipMode == flipVertical) {
            matrix.setScale(1, -1);
        } else {
            matrix.setScale(-1, 1);
        }
        return Bitmap.createBitmap(sourceBitmap, 0, 0, widthBitmap,  
        		heightBitmap, matrix, true);
    }
    
    public final Bitmap renderEdited() {
        Bitmap bitmap;
        // Returns null when no image bitmap is held.
        if (this.sourceBitmap == null) {
            bitmap = null;
        } else {
            Rect areaRect;
            Bitmap rotatedBitmap;
        	// The rotated copy is made only to fit the rect at its rotated size; it is recycled at
        	// once and drawEffect rotates again.
        	if(effectMode == modeRotate)
        	{
        		rotatedBitmap = rotateBitmap(this.sourceBitmap, this.rotation);
        		areaRect = BitmapUtil.getFitRect(rotatedBitmap, 480, 480, false);
        		rotatedBitmap.recycle();
        	}else
        	{
        		areaRect = BitmapUtil.getFitRect(this.sourceBitmap, 480, 480, false);
        	}
            // The output is exactly the rect's width and height.
            bitmap = Bitmap.createBitmap(areaRect.right - areaRect.left, areaRect.bottom - areaRect.top, Bitmap.Config.ARGB_8888); 
            Canvas canvas = new Canvas(bitmap);
            drawEffect(canvas, areaRect);
        }
        return bitmap;
    }
    
    public final void setBrightness(final float brightness) {
        
    	// Brightness is added to red, green and blue as offsets; 20 turns 100 into 120, with
    	// results clamped by the filter to 0..255.
    	resetMatrix(this.brightnessMatrix);
        
        this.brightnessMatrix[14] = brightness;
        this.brightnessMatrix[9] = brightness;
        this.brightnessMatrix[4] = brightness;
        
        this.effectMode = modeMatrix;
    }
    
    public final void setOverlay(final Bitmap overlay) {
        
    	this.overlayBitmap = overlay;
        this.effectMode = modeOverlay;
    }
    
    /**
     * Matrices return to identity but effectMode stays, so a matrix mode then draws the image
     * unchanged.
     */
    public final void resetEffects() {
        
    	resetMatrix(this.baseMatrix);
        resetMatrix(this.brightnessMatrix);
        resetMatrix(this.contrastMatrix);
        resetMatrix(this.saturationMatrix);   
    }
   
    public final void setContrast(final float contrast) {
        
    	resetMatrix(this.contrastMatrix);
        // Scale 1 + c/127 with offset 127.5 × (1 − scale) keeps mid grey fixed: c = 64 gives scale
        // about 1.504 and offset about −64.3, and 127.5 × 1.504 − 64.3 ≈ 127.5; c = −127 flattens
        // everything to 127.5.
        final float contrastScale = 1.0F + contrast / 127.0F;
        
        final float contrastOffset = 255.0F * (0.5F - 0.5F * contrastScale);
        
        this.contrastMatrix[12] = contrastScale;
        this.contrastMatrix[6] = contrastScale;
        this.contrastMatrix[0] = contrastScale;
        
        this.contrastMatrix[14] = contrastOffset;
        this.contrastMatrix[9] = contrastOffset;
        this.contrastMatrix[4] = contrastOffset;
        this.effectMode = modeMatrix;
    }
    
    public final void setSepia() {
        
    	// Each output channel mixes all three inputs; the rows sum to 1.351, 1.203 and 0.937, so
    	// white becomes 255, 255 and about 239 after clamping.
    	resetMatrix(this.baseMatrix);
        this.baseMatrix[0] = 0.393F;
        this.baseMatrix[1] = 0.769F;
        this.baseMatrix[2] = 0.189F;
        this.baseMatrix[5] = 0.349F;
        this.baseMatrix[6] = 0.686F;
        this.baseMatrix[7] = 0.168F;
        this.baseMatrix[10] = 0.272F;
        this.baseMatrix[11] = 0.534F;
        this.baseMatrix[12] = 0.131F;
        this.effectMode = modeMatrix;
    }
   
    public final void setSaturation(final float saturation) {
        
    	resetMatrix(this.saturationMatrix);
        // Saturation 1 leaves the identity; 0 gives every row the same weights, which sum to 1, so
        // the image turns grey and white stays white; values above 1 push colours apart.
        final float greyShare = 1.0F - saturation;
        final float redWeight = 0.213F * greyShare;
        final float greenWeight = 0.715F * greyShare;
        final float blueWeight = greyShare * 0.072F;
        
        this.saturationMatrix[0] = redWeight + saturation;
        this.saturationMatrix[1] = greenWeight;
        this.saturationMatrix[2] = blueWeight;

        this.saturationMatrix[5] = redWeight;
        this.saturationMatrix[6] = greenWeight + saturation;
        this.saturationMatrix[7] = blueWeight;

        this.saturationMatrix[10] = redWeight;
        this.saturationMatrix[11] = greenWeight;
        this.saturationMatrix[12] = blueWeight + saturation;
        this.effectMode = modeMatrix;
    }
    
    public final void setRoundedCorners() {
        this.effectMode = modeRound;
    }
    public final void setRotationAngle(final float angle) {
        // Java's remainder keeps the sign, so 450 becomes 90, -90 stays -90 and 360 becomes 0.
        this.rotation = angle%360;
        this.effectMode = modeRotate;
    }
    public final void setInverted() {
        this.effectMode = modeInvert;
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        // Nothing is drawn without a source bitmap, and the base ImageView drawing is never
        // called.
        if (this.sourceBitmap != null) {
            Rect areaRect;
            // as in renderEdited, a rotated photo is fitted at its rotated size
            if (effectMode == modeRotate) {
                Bitmap rotatedBitmap = rotateBitmap(this.sourceBitmap, this.rotation);
                areaRect = BitmapUtil.getFitRect(rotatedBitmap, this.getWidth(), this.getHeight(), true);
                rotatedBitmap.recycle();
            } else {
                areaRect = BitmapUtil.getFitRect(sourceBitmap, this.getWidth(), this.getHeight(), true);
            }
            this.drawEffect(canvas, areaRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A view-sized ARGB buffer and its canvas are made anew on every size change.
        bufferBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(); // 获取当前触屏的点
        float y = event.getY();

        switch (event.getAction()) { // 获取对应类型
        case MotionEvent.ACTION_DOWN: // 表示按下操作
            strokePath.reset(); // 重置路径
            strokePath.moveTo(x, y); // 路径移到起点
            lastX = x; // 上次点赋初值
            lastY = y;

            invalidate(); // 刷新屏幕
            break;

        case MotionEvent.ACTION_MOVE: // 表示移动操作 类似前面那个
            float dx = Math.abs(x - lastX); // 算出相对偏移
            float dy = Math.abs(y - lastY);

            // 如果偏移量，大于容差，4个像素点,就画线
            if ((dx >= 4) || (dy >= 4)) {
                // The previous point is the control and the midpoint the end, which joins segments
                // smoothly instead of with corners.
                strokePath.quadTo(
                    lastX,
                    lastY,
                    (x + lastX) / 2,
                    (y + lastY) / 2);
                lastX = x; // 记录当前点
                lastY = y;
            }
            invalidate(); // 刷新绘画线的屏幕
            break;

        case MotionEvent.ACTION_UP: // 放开操作
            // Closes the curve from the last midpoint to the last recorded point.
            strokePath.lineTo(lastX, lastY);

            invalidate();

            break;
        }
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }
    
    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // Effects work on a private copy, so the caller's bitmap is never changed or recycled
        // here; mode and base matrix return to normal, while the brightness, contrast and
        // saturation matrices keep their values.
        this.sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.effectMode = modeNormal;
        resetMatrix(this.baseMatrix);
        
        super.setImageBitmap(bitmap);
    }
    @Override
    public void setImageResource(final int resourceId) {
        // Same reset as setImageBitmap, with the bitmap taken from the resource's drawable.
        this.sourceBitmap = BitmapUtil.drawableToBitmap(this.context.getResources().getDrawable(resourceId));
        this.effectMode = modeNormal;
        resetMatrix(this.baseMatrix);
        
        super.setImageResource(resourceId);
    }
}
