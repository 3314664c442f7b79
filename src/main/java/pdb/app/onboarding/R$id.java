/*
 * Int ids of the views in the onboarding layouts; the binding classes pass them to
 * ViewBindings.findChildViewById and Resources.getResourceName.
 */
package pdb.app.onboarding;

public final class R$id {
      public static final int appTopBar = 0x7f090081;

      public static final int bgCard = 0x7f0900aa;

      public static final int bgFemale = 0x7f0900ab;

      public static final int bgMale = 0x7f0900af;

      public static final int bgNonBinary = 0x7f0900b1;

      public static final int bgVideo = 0x7f0900b8;

      /**
       * Looked up first by FragmentSubcategoryOnboardingBinding.bind and stored there as
       * nextButton.
       */
      public static final int btnNext = 0x7f0900ea;

      public static final int cardTopOffset = 0x7f0900f8;

      public static final int catAnimeManga = 0x7f0900fc;

      public static final int catCartoons = 0x7f0900fd;

      public static final int catGaming = 0x7f0900fe;

      public static final int catKPop = 0x7f0900ff;

      public static final int catLiterature = 0x7f090100;

      public static final int catMovie = 0x7f090101;

      public static final int catSuperHeroes = 0x7f090102;

      public static final int catTelevision = 0x7f090103;

      public static final int catsLayout = 0x7f090105;

      public static final int coverLayout = 0x7f090155;

      public static final int ivChecked = 0x7f09023d;

      /**
       * Bound to FragmentPlantCheckInBinding.coverImage, so the field name and the id differ.
       */
      public static final int ivCover = 0x7f09024a;

      public static final int ivEditCover = 0x7f09024e;

      public static final int ivFemale = 0x7f090255;

      public static final int ivMale = 0x7f09026f;

      public static final int ivNonBinary = 0x7f09027a;

      public static final int onboardinBirthView = 0x7f090374;

      public static final int onboardinGenderView = 0x7f090375;

      public static final int pagerIndicator = 0x7f09037c;

      public static final int profileUIGroup = 0x7f0903a2;

      public static final int rvPlants = 0x7f0903f9;

      /**
       * Stored as subcategoryList in FragmentSubcategoryOnboardingBinding.
       */
      public static final int rvSubcategory = 0x7f09040b;

      public static final int stateLayout = 0x7f090491;

      public static final int topSpace = 0x7f0904f1;

      public static final int tvCheckIn = 0x7f09052e;

      public static final int tvFemale = 0x7f09055a;

      /**
       * Stored as hintText in FragmentSubcategoryOnboardingBinding.
       */
      public static final int tvHint = 0x7f090565;

      public static final int tvMale = 0x7f090589;

      public static final int tvName = 0x7f090591;

      public static final int tvNonBinary = 0x7f090597;

      public static final int tvPlant = 0x7f0905a4;

      /**
       * Stored as subtitleText in FragmentPlantCheckInBinding.
       */
      public static final int tvSubtitle = 0x7f0905d5;

      /**
       * Required by both binding classes; each searches only under its own root view, so using the
       * id in two layouts causes no conflict.
       */
      public static final int tvTitle = 0x7f0905dd;

      private R$id() {
      }
}
