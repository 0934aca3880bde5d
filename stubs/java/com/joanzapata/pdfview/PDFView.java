// Stand-in for android-pdfview's PDFView (not served): renders the first page of the file with the platform
// PdfRenderer; fromFile(file).load() is the only API the app calls.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public class Configurator {
        private final File f;

        Configurator(File f) {
            this.f = f;
        }

        /**
         * Only page 0 is rendered, into one bitmap that onDraw scales to the view's width;
         * android-pdfview shows every page with swiping and zoom.
         */
        public void load() {
            file = f;
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY))) {
                if (renderer.getPageCount() > 0) {
                    PdfRenderer.Page p = renderer.openPage(0);
                    page = Bitmap.createBitmap(Math.max(1, p.getWidth()), Math.max(1, p.getHeight()), Bitmap.Config.ARGB_8888);
                    p.render(page, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    p.close();
                }
            } catch (Throwable e) {
                page = null;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) canvas.drawBitmap(page, null, new android.graphics.Rect(0, 0, getWidth(), getWidth() * page.getHeight() / page.getWidth()), null);
    }
}
