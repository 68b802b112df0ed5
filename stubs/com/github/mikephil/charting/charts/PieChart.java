// Stand-in for MPAndroidChart's PieChart: draws one slice per entry in its share of the total, in
// the data set's colours with the slice space between slices, and each slice's percentage when
// percent values are on.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    /** The share of the total of each entry, in percent; all 0 when the total is 0. */
    public float[] getPercentages() {
        float total = 0;
        for (int i = 0; i < data.getEntryCount(); i++) total += data.getEntry(i).getValue();
        float[] shares = new float[data.getEntryCount()];
        for (int i = 0; i < shares.length && total > 0; i++) shares[i] = 100f * data.getEntry(i).getValue() / total;
        return shares;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, while MPAndroidChart shows a no-data message.
        if (data == null) return;
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] shares = getPercentages();
        float angle = -90;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.valueTextSize * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < shares.length; i++) {
            float sweep = shares[i] * 3.6f;
            if (sweep <= 0) continue;
            paint.setColor(data.getColor(i));
            float gap = sweep < 360 ? Math.min(data.getSliceSpace(), sweep / 2) : 0;
            // Slices are drawn as full wedges, with no centre hole, entry labels, legend or
            // description, all of which MPAndroidChart draws by default.
            canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);
            if (usePercentValues) {
                double middle = Math.toRadians(angle + sweep / 2);
                paint.setColor(Color.BLACK);
                canvas.drawText(String.format("%.1f %%", shares[i]), cx + (float) Math.cos(middle) * radius * 0.6f,
                        cy + (float) Math.sin(middle) * radius * 0.6f, paint);
            }
            angle += sweep;
        }
    }
}
