/*
 * Lists Planet items, each drawn by a PlanetView that is built in code rather than inflated. The
 * adapter lazily builds one Glide drawable request with a placeholder color and passes that same
 * builder to every holder's bindPlanet call. On each bind a holder asks the adapter whether its
 * position is selected and sets text color and background to match, creating its rounded
 * background lazily.
 */
package pdb.app.onboarding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.List;

import pdb.app.base.R;
import pdb.app.base.ui.BaseAdapter;
import pdb.app.base.ui.BaseViewHolder;
import pdb.app.personality.PlanetView;
import pdb.app.personality.api.Planet;

import unnamed.ColorUtils;
import unnamed.DensityUtils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Adapter that lists planets; the selected one is highlighted.
 */
public final class PlantsAdapter extends BaseAdapter<Planet> {

    public final Lazy glideRequest;

    public PlantsAdapter() {
        super();
        // Deferred so that Glide.with runs on the first getGlideRequest call, which comes from
        // bindWithPayloads, and not at construction.
        glideRequest = LazyKt.lazy(() ->
                Glide.with(getAvailableContext())
                        .asDrawable()
                        .placeholder(R.color.common_placeholder_color)
        );
    }

    @NonNull
    public RequestBuilder<Drawable> getGlideRequest() {
        return (RequestBuilder<Drawable>)glideRequest.getValue();
    }

    @Override
    public @NonNull BaseViewHolder<Planet> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The new PlanetView gets no layout params here; the ViewHolder constructor supplies them.
        return new ViewHolder(new PlanetView(getAvailableContext(), null, 0, false, false), this);
    }

    /**
     * ViewHolder showing one planet in a PlanetView.
     */
    public static final class ViewHolder extends BaseViewHolder<Planet> {

        public final PlanetView planetView;
        public final PlantsAdapter adapter;
        /**
         * Built once per holder on its first selected bind, with a bg_03 fill and 8dp corners;
         * later selected binds reuse it.
         */
        public final Lazy selectedBackground = LazyKt.lazy(() -> {
            var drawable = new MaterialShapeDrawable();
            drawable.setFillColor(ColorStateList.valueOf(ColorUtils.getColor(getContext(), R.color.bg_03)));
            drawable.setCornerSize(DensityUtils.dpToFloat(8, getContext()));
            return drawable;
        });

        public ViewHolder(
                @NonNull PlanetView planetView,
                @NonNull PlantsAdapter adapter) {
            super(planetView, adapter);

            this.planetView = planetView;
            this.adapter = adapter;

            final var lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows take the full list width and wrap their height, with 8dp below each row as the
            // gap between planets.
            lp.bottomMargin = DensityUtils.dpToPx(8, getContext());
            planetView.setLayoutParams(lp);
            planetView.setGravity(Gravity.CENTER_HORIZONTAL);

            // Only the vertical padding becomes 12dp; left and right keep their current values.
            final var padding = DensityUtils.dpToPx(12, getContext());
            planetView.setPadding(
                    planetView.getPaddingLeft(),
                    padding,
                    planetView.getPaddingRight(),
                    padding);

            bindClickListener(planetView);

        }

        @NonNull
        public MaterialShapeDrawable getSelectedBackground() {
            return (MaterialShapeDrawable)selectedBackground.getValue();
        }

        @Override
        public void bindWithPayloads(@NonNull Planet data, int position, @NonNull List<Object> payloads) {
            // Payloads are not read: every bind redraws the whole planet and its selection state.
            planetView.bindPlanet(
                    data,
                    adapter.getGlideRequest());
            // Both branches set text color and background, so a recycled view that was selected
            // loses the highlight when it is rebound to another position.
            if (adapter.isSelected(position)) {
                planetView.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_02));
                planetView.setBackground(getSelectedBackground());
            } else {
                planetView.setTextColor(ColorUtils.getColor(getContext(), R.color.gray_04));
                planetView.setBackground(null);
            }
        }

    }

}
