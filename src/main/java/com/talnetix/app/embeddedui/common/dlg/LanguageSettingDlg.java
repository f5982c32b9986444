/*
 * Lets the user pick the interface language from a two-column grid of buttons and stores the
 * choice. The constructor builds the buttons, lays them out, registers the dialog as its own key
 * listener and fills a TabSequence in the same row-by-row order, so the up and down keys move
 * focus through the grid. On the select key, trKeyPressed reads which button holds focus, writes
 * the matching LanguageType into the general settings held by EmbeddedDB, announces the change
 * through LanguageBundle and closes the dialog.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwFormDialog;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.settings.EmbeddedDB;
import com.talnetix.base.settings.GeneralSettings;
import com.talnetix.base.settings.LanguageType;
import com.talnetix.tech.util.Messages;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * The dialog used to change the language.
 * 
 * 
 */
public class LanguageSettingDlg extends SwFormDialog implements TRKeyListener {

    /**
     * One button per offered language; trKeyPressed identifies the chosen language only by which
     * of these fields currently has focus.
     */
    private SwButton btnEnglish;
    private SwButton btnItalian;
    private SwButton btnSpanish;
    private SwButton btnPortugues;
    private SwButton btnBrazilian;
    private SwButton btnChinese;
    private SwButton btnKorean;
    private SwButton btnJapanese;
    private SwButton btnArabicIslamic;
    private SwButton btnArabicGregorian;
    private SwButton btnFrench;
    private SwButton btnIndonesian;
    private SwButton btnAfricaans;

    /**
     * Holds the buttons in the order the up and down keys step through; a button left out here is
     * not reached by that navigation.
     */
    private TabSequence tabSequence;

    public LanguageSettingDlg(Frame owner) {
        super(owner, Messages.getTitleString("LanguageSettingDlg.Change_the_Language_1"));

        // Text labels are looked up in LanguageBundle by short keys, while the Chinese, Korean and
        // Japanese buttons instead get an image file name and an empty label.
        String language = LanguageBundle.getInstance().getText("eng");
        btnEnglish = makeButton(language);
        language = LanguageBundle.getInstance().getText("ita");
        btnItalian = makeButton(language);
        language = LanguageBundle.getInstance().getText("spa");
        btnSpanish = makeButton(language);
        language = LanguageBundle.getInstance().getText("por");
        btnPortugues = makeButton(language);
        language = LanguageBundle.getInstance().getText("bra");
        btnBrazilian = makeButton(language);
        btnChinese = makeIconButton("button_ch.gif");
        btnKorean =  makeIconButton("button_kr.gif");
        btnJapanese = makeIconButton("button_ja.gif");
        language = LanguageBundle.getInstance().getText("araI");
        btnArabicIslamic = makeButton(language);
        language = LanguageBundle.getInstance().getText("araG");
        btnArabicGregorian = makeButton(language);
        language = LanguageBundle.getInstance().getText("fre");
        btnFrench = makeButton(language);
        language = LanguageBundle.getInstance().getText("inds");
        btnIndonesian = makeButton(language);
        language = LanguageBundle.getInstance().getText("afks");
        btnAfricaans = makeButton(language);

        // Seven lines of two cells each; the thirteenth button is paired with a blank label so the
        // last row still fills both columns set by setColumns(2).
        addComponentLine(btnEnglish, btnItalian);
        addComponentLine(btnSpanish, btnPortugues);
        addComponentLine(btnBrazilian, btnChinese);
        addComponentLine(btnKorean, btnJapanese);
        addComponentLine(btnArabicIslamic, btnArabicGregorian);
        addComponentLine(btnFrench, btnIndonesian);
        addComponentLine(btnAfricaans, new JLabel(" "));
        setColumns(2);
        finishedAddingComponents();
        addNavigateListener(this);

        tabSequence = new TabSequence();
        tabSequence.add(btnEnglish);
        tabSequence.add(btnItalian);
        tabSequence.add(btnSpanish);
        tabSequence.add(btnPortugues);
        tabSequence.add(btnBrazilian);
        tabSequence.add(btnChinese);
        tabSequence.add(btnKorean);
        tabSequence.add(btnJapanese);
        tabSequence.add(btnArabicIslamic);
        tabSequence.add(btnArabicGregorian);
        tabSequence.add(btnFrench);
        tabSequence.add(btnIndonesian);
        tabSequence.add(btnAfricaans);
        // The disabling runs after the tab sequence is built, so the disabled buttons remain
        // listed in it.
        updateEnabling();
    }

    /**
     * Select commits the focused language, up and down move focus, and the menu key closes the
     * dialog without changing anything; other keys are ignored.
     */
    public void trKeyPressed(TRKeyEvent event) {
        if (event.isSelectKey()) {
            // English is the fallback: if none of the language buttons has focus when select is
            // pressed, English is saved.
            LanguageType lt = LanguageType.ENGLISH;
            if (btnEnglish.hasFocus()) {
                lt = LanguageType.ENGLISH;
            } else if (btnItalian.hasFocus()) {
                lt = LanguageType.ITALIAN;
            } else if (btnSpanish.hasFocus()) {
                lt = LanguageType.SPANISH;
            } else if (btnPortugues.hasFocus()) {
                lt = LanguageType.PORTUGUES;
            } else if (btnBrazilian.hasFocus()) {
                lt = LanguageType.BRASILIAN;
            } else if (btnChinese.hasFocus()) {
                lt = LanguageType.CHINESE;
            } else if (btnJapanese.hasFocus()) {
                lt = LanguageType.JAPANESE;
            } else if (btnKorean.hasFocus()) {
                lt = LanguageType.KOREAN;
            } else if (btnArabicIslamic.hasFocus()) {
                lt = LanguageType.ARABIC_ISLAMIC;
            } else if (btnArabicGregorian.hasFocus()) {
                lt = LanguageType.ARABIC_GREGORIAN;
            } else if (btnFrench.hasFocus()) {
                lt = LanguageType.FRENCH;
            } else if (btnIndonesian.hasFocus()) {
                lt = LanguageType.INDONESIAN;
            } else if (btnAfricaans.hasFocus()) {
                lt = LanguageType.AFRIKAANS;
            }
            // The whole GeneralSettings object is read, changed in one field and written back, so
            // its other fields are stored as they were read.
            GeneralSettings gs = EmbeddedDB.getInstance().getGeneralSettings();
            gs.setLanguage(lt);
            EmbeddedDB.getInstance().setGeneralSettings(gs);
            logger.info(Messages.getString("LanguageSettingDlg.Changing_language_to__3") + " " + lt.toString());
            // Listeners are notified with the enum's string form only after the setting has been
            // saved, and the dialog is disposed last.
            LanguageBundle.getInstance().fireLanguageChange(lt.toString());
            dispose();
        } else if (event.isUpKey()) {
            tabSequence.tabUp();
        } else if (event.isDownKey()) {
            tabSequence.tabDown();
        } else if (event.isMenuKey()) {
            dispose();
        }
    }

    /**
     * Focus starts on English, so a select press right after opening picks English.
     */
    protected void onOpen() {
        btnEnglish.grabFocus();
    }

    /**
     * Switches off the Italian, Brazilian, Chinese, Japanese, French and Indonesian buttons; they
     * stay in the grid but cannot be pressed.
     */
    private void updateEnabling() {
        btnItalian.setEnabled(false);
        btnBrazilian.setEnabled(false);
        btnChinese.setEnabled(false);
        btnJapanese.setEnabled(false);
        btnFrench.setEnabled(false);
        btnIndonesian.setEnabled(false);
    }

    /**
     * Text buttons share a fixed 100 by 25 preferred size so both grid columns line up;
     * makeIconButton gives image buttons the same size.
     */
    protected SwButton makeButton(String name) {
        SwButton button = new SwButton(name);
        button.setPreferredSize(new Dimension(100, 25));
        return button;
    }
    protected SwButton makeIconButton(String iconName) {
        SwButton button = new SwButton("", iconName);
        button.setPreferredSize(new Dimension(100, 25));
        return button;
    }

    /**
     * Shared by all instances and used only to record the language change.
     */
    private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.dlg");
}
