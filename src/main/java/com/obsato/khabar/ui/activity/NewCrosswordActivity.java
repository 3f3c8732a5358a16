/*
 * Shows a fixed 10 by 10 Arabic crossword through the library's CrosswordActivity, styled to match
 * the app's stored preferences. onCreate applies the theme and locale before calling
 * super.onCreate. It then reads the dark-mode flag, builds the toolbar, sets the grid size,
 * colours, hint titles and typeface, and hands over the grid and hints. Only after all of that
 * does it call start(). The dark-mode flag is shared by onCreate and setupToolbar, so it must be
 * set before the toolbar is built.
 */
package com.obsato.khabar.ui.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obsato.khabar.R;
import com.obsato.khabar.config.ConfigFonts;
import com.obsato.khabar.config.ConfigPreference;

import dev.m.hussein.crossword_puzzle.CrosswordActivity;

import java.util.Locale;


public class NewCrosswordActivity extends CrosswordActivity {

    private Toolbar toolbar;
    /**
     * The grid actually used: ten rows of ten characters each, matching width and height. It is
     * passed to the base class both as the puzzle and as the last answer.
     */
    private char[][] puzzleAr = {
            {'ا', 'ب', 'ض', '#', '#', 'ء', '#', 'ة', 'غ', 'د',},
            {'ش', 'ي', 'ب', 'ز', '#', '#', 'غ', 'ئ', 'ت', 'ج',},
            {'ر', '#', 'ق', 'و', 'ط', 'ز', '#', '#', 'ز', 'ظ',},
            {'ت', 'ط', 'ذ', 'ة', '#', '#', 'ك', 'ء', 'ة', 'و',},
            {'ى', '#', 'و', 'ى', 'ج', 'ع', 'و', 'غ', '#', 'ض',},
            {'ف', 'ك', 'ظ', 'غ', '#', 'و', 'س', 'ا', 'ق', '#',},
            {'غ', '#', 'د', '#', 'ع', '#', 'ش', 'و', 'ص', 'ص',},
            {'ح', 'و', 'ح', 'ه', '#', 'ت', 'ف', 'س', '#', 'ي',},
            {'ج', 'ء', '#', '#', '#', 'ي', '#', 'ي', 'ه', '#',},
            {'غ', 'ئ', 'ط', '#', 'ف', '#', 'ا', 'ت', 'ج', 'ى',},
    };
    private char[][] puzzle = {
            {'A', 'B', 'D', '#', '#', 'F', '#', 'C', 'G', 'S',},
            {'G', 'N', 'T', 'D', '#', '#', 'F', 'Y', 'Z', 'W',},
            {'A', '#', 'W', 'Y', 'G', 'D', '#', '#', 'F', 'E',},
            {'M', 'T', 'Q', 'D', '#', '#', 'F', 'Y', 'G', 'T',},
            {'N', '#', 'C', 'H', 'G', 'M', 'F', 'Z', '#', 'J',},
            {'E', 'P', 'O', 'A', '#', 'F', 'Y', 'G', 'S', ' ',},
            {'T', '#', 'P', '#', 'S', '#', 'F', 'Y', 'N', 'O',},
            {'U', 'I', 'C', 'E', '#', 'F', 'Y', 'G', '#', 'L',},
            {'S', 'F', '#', '#', '#', 'F', '#', 'Y', 'G', '#',},
            {'L', 'H', 'K', '#', 'A', '#', 'F', 'B', 'C', 'S',},
    };
    /**
     * Assigned in onCreate to the same array object as puzzleAr, not a copy, so both setters
     * receive one shared grid.
     */
    private char[][] lastAnswerPuzzle;


    /**
     * Ten strings, the same count as width. Each string holds two clues joined by " - ".
     */
    private String[] verticalHints = {
            "كهف مسكون - عامل نظافة",
            "عامل نظافة - كراسي متحركة",
            "بيت من بيوت الله  - بلاي ستيشن للجميع",
            "نسألكم الدعاء - خبر برنامج اخباري محايد",
            "كل عام وانتم بخير - السؤال الذي حير العلماء",
            "مكتب الخير الاسلامي - كتاب عماد فريد",
            "سنوات من الجاهلية - ياسر منصور بكر",
            "كتاب في وسط كتب - زجاجة مياه معدنية",
            "برمجة الزجاج - جنة الله ف الارض",
            "مشترك بخمسين فتحة - نعم لحيلة افضل"
    };
    /**
     * Ten strings, the same count as height, in the same two-clue format as verticalHints.
     */
    private String[] horizontalHints = {
            "ساعة يد - كرة القدم الامريكية",
            "كرسي برجلين - المصارعة الحرة",
            "كريم سليم - كابتن اميركا",
            "طارق ناصر يونس - بداية النهاية",
            "سلمى رامي فؤاد - سؤال المليون",
            "تربيزة مكتب - لاب اتش بي ",
            "كنوز اسلامية - الحياة والآخرة",
            "مؤلف ليالي الحلمية - ثواني من العمر",
            "اول مصارع مصري - الشيخ حسن رشاد",
            "لعبة التنس - موال في حب مصر",
    };

    /**
     * Both sizes must equal the dimensions of puzzleAr (10 by 10), because they are passed to
     * setColumnsCount and setRowsCount.
     */
    private int width = 10;
    private int height = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the base class builds its views with
        // the dark or light crossword style.
        setStyle();
        // The locale is switched before super.onCreate so that strings resolved afterwards, such
        // as R.string.vertical, come from the stored language.
        setLanguage();
        super.onCreate(savedInstanceState);

        // Read before setupToolbar, so the toolbar colour follows the stored preference.
        isDark = ConfigPreference.open(this).isDark();

        setupToolbar();


        // The counts are the grid's width and height, so the grid and hint arrays line up.
        setColumnsCount(width);
        setRowsCount(height);


        // Each colour is picked from the dark or light variant by isDark. The hint title colour is
        // the exception: it always uses the light card background.
        setHintTitleBackgroundColor(ContextCompat.getColor(this, isDark ? R.color.SemiColorPrimaryDark : R.color.SemiColorPrimary));
        setHintsBackgroundColor(ContextCompat.getColor(this, isDark ? android.support.v7.cardview.R.color.cardview_dark_background : android.support.v7.cardview.R.color.cardview_light_background));
        setHintTitleColor(ContextCompat.getColor(this, android.support.v7.cardview.R.color.cardview_light_background));
        setPuzzleSelectColor(ContextCompat.getColor(this, isDark ? R.color.SemiColorPrimaryDark : R.color.SemiColorPrimary));
        setHintTextColor(ContextCompat.getColor(this, isDark ? android.support.v7.cardview.R.color.cardview_light_background : android.support.v7.cardview.R.color.cardview_dark_background));
        setPuzzleSemiSelectColor(ContextCompat.getColor(this, isDark ? R.color.selectSemiColorPrimaryDark : R.color.selectSemiColorPrimary));

        setHintVerticalText(getString(R.string.vertical));
        setHintHorizontalText(getString(R.string.horizontal));

        // The typeface comes from the app's assets through ConfigFonts, so crossword text uses the
        // same font as the rest of the app.
        setTypeface(ConfigFonts.getFontFromAssets(this));

        lastAnswerPuzzle = puzzleAr;

        setPuzzle(puzzleAr);
        setLastAnswerPuzzle(lastAnswerPuzzle);
        setHints(verticalHints, horizontalHints);
        // start() comes last because every setter above configures the base class before it begins
        // using those values.
        start();
    }

    /**
     * Builds a toolbar in code and registers it as the support action bar. Its background colour
     * depends on isDark, so this must run after isDark is read.
     */
    private void setupToolbar() {
        toolbar = new Toolbar(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.crossword);
        toolbar.setNavigationIcon(R.mipmap.ic_close);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, isDark ? R.color.colorPrimaryDark : R.color.colorPrimary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the crossword finishes the activity, running any shared-element exit
                // transition.
                NewCrosswordActivity.this.supportFinishAfterTransition();
            }
        });
    }

    /**
     * Stays false until onCreate copies the stored preference into it.
     */
    boolean isDark = false;

    /**
     * Builds a Locale from the stored language code and makes it the process default. It then
     * pushes a Configuration carrying only that locale into the application context's resources.
     */
    public void setLanguage() {
        ConfigPreference preference = ConfigPreference.open(this);
        String language = preference.getDefaultLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.locale = locale;

        this.getApplicationContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Chooses CrosswordThemeDark or CrosswordThemeLight from the dark-mode preference. Like
     * setLanguage, it is meant to run before super.onCreate.
     */
    public void setStyle() {
        ConfigPreference preference = ConfigPreference.open(this);
        setTheme(preference.isDark() ? R.style.CrosswordThemeDark : R.style.CrosswordThemeLight);
    }

}
