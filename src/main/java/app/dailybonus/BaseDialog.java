package app.dailybonus;

import app.assets.Textures;
import app.assets.UiTextures;
import app.common.BackHandler;
import app.config.Palette;
import app.level.GameScreen;
import app.services.AssetPaths;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A modal dialog over the whole stage: a dimmed backdrop and a centred content group with an
 * optional title bar and close button. open() puts it on the screen's back stack and fades it in;
 * onClose() fades it out, calls onHide and takes it off the stage.
 */
public class BaseDialog extends Group implements BackHandler {
    protected final GameScreen screen;
    protected final Group content;
    protected final Image titleBar;
    protected TextButton closeButton;
    private Label titleLabel;
    private int dialogId = -1;

    public BaseDialog(float width, float height, GameScreen screen) {
        this.screen = screen;
        setSize(width, height);
        Image dim = new Image(UiTextures.blank);
        dim.setSize(width, height);
        dim.setColor(Palette.OVERLAY_COLOR);
        addActor(dim);
        content = new Group();
        addActor(content);
        titleBar = new Image(UiTextures.blank);
        titleBar.setColor(Palette.titleBackground);
    }

    /** Shows the title in a bar along the top of the content. */
    public void setTitle(String title) {
        if (titleLabel == null) {
            titleLabel = new Label(title, new Label.LabelStyle(font(AssetPaths.bold), Palette.labelColor));
            titleLabel.setAlignment(Align.center);
            content.addActor(titleBar);
            content.addActor(titleLabel);
        }
        titleLabel.setText(title);
        titleBar.setSize(content.getWidth(), titleLabel.getPrefHeight() * 1.6f);
        titleBar.setPosition(0, content.getHeight() - titleBar.getHeight());
        titleLabel.setBounds(0, titleBar.getY(), titleBar.getWidth(), titleBar.getHeight());
    }

    /** Centres the content and lays the dialog background under it. */
    protected void buildBackdrop() {
        centerContent();
        Image background = new Image(Textures.dialogBackground);
        background.setSize(content.getWidth(), content.getHeight());
        content.addActorAt(0, background);
    }

    /** Puts the close button at the top right of the content; callers add what it does. */
    protected void buildCloseButton() {
        closeButton = button("X");
        closeButton.setSize(closeButton.getHeight(), closeButton.getHeight());
        closeButton.setPosition(content.getWidth() - closeButton.getWidth(), content.getHeight() - closeButton.getHeight());
        content.addActor(closeButton);
    }

    protected void centerContent() {
        content.setPosition((getWidth() - content.getWidth()) * 0.5f, (getHeight() - content.getHeight()) * 0.5f);
    }

    /** Registers the dialog with the screen (its id, the back stack) and fades it in. */
    public void open() {
        screen.dialogs.put(dialogId, this);
        screen.screenStack.push(this);
        refreshProgress();
        clearActions();
        setVisible(true);
        getColor().a = 0;
        addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                onShow();
            }
        })));
    }

    /** Fades the dialog out, then runs onHide and takes it off the stage. */
    public void onClose() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                onHide();
                screen.dialogs.remove(dialogId, BaseDialog.this);
                remove();
            }
        })));
    }

    /** The dialog is fully shown: input, which callers may have blocked, comes back. */
    protected void onShow() {
        getStage().getRoot().setTouchable(Touchable.enabled);
    }

    /** The dialog is faded out and still on the stage; it leaves the back stack. */
    protected void onHide() {
        screen.screenStack.remove(this);
    }

    /** Updates what the dialog shows of the player's progress; called on each open. */
    public void refreshProgress() {
    }

    public void setDialogId(int id) {
        dialogId = id;
    }

    public int getDialogId() {
        return dialogId;
    }

    /** Back closes the dialog. */
    @Override
    public boolean onBackPressed() {
        onClose();
        return true;
    }

    protected BitmapFont font(String path) {
        return screen.game.assets.get(path, BitmapFont.class);
    }

    /** A dialog button with the given text. */
    protected TextButton button(String text) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = font(AssetPaths.bold);
        style.fontColor = Palette.buttonFontColor;
        style.up = new NinePatchDrawable(UiTextures.buttonUp);
        style.down = new NinePatchDrawable(UiTextures.buttonDown);
        style.disabled = new NinePatchDrawable(UiTextures.buttonDisabled);
        return new TextButton(text, style);
    }

    /** A button that runs onPress (if any), then closes the dialog. */
    protected TextButton closingButton(String text, final Runnable onPress) {
        TextButton button = button(text);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (onPress != null) {
                    onPress.run();
                }
                onClose();
            }
        });
        return button;
    }

    /** Sizes and lays out the content: the title, the wrapped message and a row of buttons. */
    protected Label build(String title, String message, TextButton... buttons) {
        float pad = getWidth() * 0.04f;
        float buttonHeight = buttons[0].getHeight();
        content.setWidth(getWidth() * 0.8f);
        Label text = new Label(message, new Label.LabelStyle(font(AssetPaths.regular), Palette.descriptionText));
        text.setWrap(true);
        text.setAlignment(Align.center);
        text.setWidth(content.getWidth() - pad * 2);
        text.setHeight(text.getPrefHeight());
        text.setPosition(pad, buttonHeight + pad * 2);
        content.setHeight(font(AssetPaths.bold).getLineHeight() * 1.6f + text.getHeight() + buttonHeight + pad * 3);
        buildBackdrop();
        setTitle(title);
        content.addActor(text);
        float width = (content.getWidth() - pad * (buttons.length + 1)) / buttons.length;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBounds(pad + i * (width + pad), pad, width, buttonHeight);
            content.addActor(buttons[i]);
        }
        return text;
    }
}
