// Stand-in for the scatter library's PieChart: a small view that draws each slice as an arc in
// proportion to its value.
package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    private static final int[] COLORS = {Color.rgb(21, 101, 192), Color.rgb(255, 111, 0),
            Color.rgb(46, 125, 50), Color.rgb(198, 40, 40)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<ChartData> chartData = new ArrayList<>();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(List<ChartData> data) {
        chartData = new ArrayList<>(data);
        invalidate();
    }

    /** The sweep of each slice in degrees, in the order of the data. */
    public float[] sweepAngles() {
        float total = 0;
        for (ChartData slice : chartData) {
            total += slice.value;
        }
        float[] sweeps = new float[chartData.size()];
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = total > 0 ? chartData.get(i).value / total * 360f : 0f;
        }
        return sweeps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
                (getHeight() + size) / 2);
        float start = -90f;
        float[] sweeps = sweepAngles();
        for (int i = 0; i < sweeps.length; i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(bounds, start, sweeps[i], true, paint);
            start += sweeps[i];
        }
    }
}
