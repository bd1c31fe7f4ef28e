// Stand-in for MPAndroidChart's PieChart, which no reachable registry serves:
// draws each slice of its data as a wedge in the slice's colour, a legend line "label value" per slice below it, then the data set's label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private PieData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    // no animation: the chart is drawn whole at the next frame
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        float line = 50;
        float size = Math.min(getWidth(), getHeight() - line * (set.getEntryCount() + 1));
        RectF oval = new RectF(0, 0, size, size);
        float start = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            paint.setColor(set.getColor(i));
            if (total > 0) {
                float sweep = 360 * entry.getValue() / total;
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
            float y = size + line * (i + 1);
            canvas.drawRect(0, y - 30, 30, y, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(entry.getLabel() + " " + Math.round(entry.getValue()), 40, y, paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawText(set.getLabel(), 0, size + line * (set.getEntryCount() + 1), paint);
    }
}
