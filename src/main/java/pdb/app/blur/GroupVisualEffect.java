/*
 * Chains a list of effects into one. Each member renders in turn: the first goes from the input
 * into the output, and the later ones render over the output in place, so the result is their
 * composition. An empty list leaves the output untouched.
 */
package pdb.app.blur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.VisualEffect;
import kotlin.collections.CollectionsKt;

public final class GroupVisualEffect extends BaseVisualEffect {
  public ArrayList<VisualEffect> effects = new ArrayList<>();

  @Override
  public void applyEffect(Bitmap input, Bitmap output) {
    VisualEffect visualEffect;
    int index = 0;
    for (Object next : this.effects) {
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
      }
      visualEffect = (VisualEffect)next;
      // Only the first effect reads the input; the rest work on the output in place.
      if (index == 0) {
        visualEffect.render(input, output);
      } else {
        visualEffect.render(output, output);
      }
      ++index;
    }
  }

  @Override
  public void recycle() {
    // Releases its own canvas and paint first, then each member's resources.
    super.recycle();
    Iterator<VisualEffect> iterator = this.effects.iterator();
    while (iterator.hasNext()) {
      iterator.next().recycle();
    }
  }
}
