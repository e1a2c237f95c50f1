/*
 * Draws one clickable menu card and keeps its hover, press and selection state. The constructor
 * resolves the icon once: an item from the registry, or a preset texture. The grid calls layout
 * whenever the card moves. render first advances the hover and press easing by the real time since
 * the previous render, then draws the card scaled about its centre and shifted by scrollX. A press
 * starts in mouseClicked, but the entry's action runs only in mouseReleased when the pointer is
 * still over the card. That release also sets the selection mark, which the owner clears on the
 * other cards.
 */
package com.caldador.menu.client.ui;

import com.caldador.menu.client.PresetAssetCatalog;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Card cliccabile della griglia menu con vera icona Minecraft.
 */
public final class MenuButton {
    private final MenuEntry entry;
    private final ResourceLocation icon;
    private final String iconMode, presetIcon;
    private final ItemStack itemIcon;
    private final int animationIndex;
    private int x, y, width, height;
    private boolean hovered, pressed, selected;
    private float hoverProgress,pressProgress;
    /**
     * Measuring from construction means the first animate step counts from creation time, capped
     * at 50 ms.
     */
    private long lastAnimationTime=Util.getMillis();

    public MenuButton(MenuEntry entry,int animationIndex) {
        this.entry=entry;
        this.animationIndex=animationIndex;
        icon=entry.icon();
        // A null mode falls back to item rendering. The mode is upper-cased, so "preset" also
        // passes the PRESET check in render.
        iconMode=entry.iconMode()==null?"ITEM":entry.iconMode().toUpperCase();
        presetIcon=entry.presetIcon();
        // A missing id, or one not found in the item registry, shows a compass instead of failing.
        ItemLike item=icon==null?Items.COMPASS:BuiltInRegistries.ITEM.getOptional(icon).orElse(Items.COMPASS);
        itemIcon=new ItemStack(item);
    }

    public void layout(int x,int y,int width,int height){this.x=x;this.y=y;this.width=width;this.height=height;}

    public void render(GuiGraphics graphics,Font font,int scrollX,float alpha,long openedAt){
        animate();
        // Opacity is the staggered entry fade times the screen alpha. Below 0.01 nothing is drawn,
        // not even the label.
        float entryAlpha=MenuAnimations.entryAlpha(openedAt,animationIndex)*alpha;
        if(entryAlpha<=.01F)return;

        // A full press shrinks the card to 97%, and a full hover lifts it by up to 2 pixels.
        float pressScale=1F-pressProgress*.030F;
        int hoverLift=Math.round(hoverProgress*2F);
        float centerX=x+scrollX+width/2F;
        float centerY=y+height/2F-hoverLift;
        // Translating to the centre, scaling, then translating back makes the press shrink toward
        // the centre. All later coordinates are local to the card's top-left corner until popPose
        // at the end of render.
        graphics.pose().pushPose();
        graphics.pose().translate(centerX,centerY,0F);
        graphics.pose().scale(pressScale,pressScale,1F);
        graphics.pose().translate(-width/2F,-height/2F,0F);

        int fillColor=pressed?MenuTheme.Colors.BUTTON_PRESSED:MenuRenderUtil.lerpColor(MenuTheme.Colors.BUTTON_TOP,MenuTheme.Colors.BUTTON_HOVER_TOP,hoverProgress);
        int lineColor=pressed?MenuTheme.Colors.BUTTON_PRESSED:MenuRenderUtil.lerpColor(MenuTheme.Colors.BUTTON_BOTTOM,MenuTheme.Colors.BUTTON_HOVER_BOTTOM,hoverProgress);
        // Disabled entries draw their fill and line at 56% opacity.
        int fill=MenuRenderUtil.multiplyAlpha(fillColor,entryAlpha*(entry.enabled()?1F:.56F));
        int line=MenuRenderUtil.multiplyAlpha(lineColor,entryAlpha*(entry.enabled()?1F:.56F));


        // This outer rounded rectangle becomes a 1-pixel outline once the inset fill covers it. It
        // turns gold as soon as hover passes 0.03.
        int shadow=MenuRenderUtil.multiplyAlpha(hoverProgress>.03F?MenuTheme.Colors.ACCENT_GOLD:MenuTheme.Colors.BORDER,entryAlpha);
        MenuRenderUtil.fillRounded(graphics,0,0,width,height,10,shadow);
        int cardFill=MenuRenderUtil.lerpColor(line,fill,.32F);
        MenuRenderUtil.fillRounded(graphics,1,1,width-2,height-2,9,cardFill);

        // The icon is centred at 40% of the card height, but never above y 18. Its scale is
        // width/39 kept within 1.55..2.45, so width 80 gives 2.05, plus up to 3% on hover.
        int iconCenterY=Math.max(18,Math.round(height*.40F));
        float iconScale=Math.min(2.45F,Math.max(1.55F,width/39F))*(1F+hoverProgress*.03F);
        // Preset textures are used only in PRESET mode. A null from the catalog falls back to the
        // item icon.
        PresetAssetCatalog.PresetAsset asset="PRESET".equals(iconMode)?PresetAssetCatalog.icon(presetIcon):null;
        if(asset!=null){
            // The preset is drawn at 55% of the card width, kept within 38..64 pixels.
            int size=Math.max(38,Math.min(64,Math.round(width*.55F)));
            graphics.setColor(1F,1F,1F,entryAlpha*(entry.enabled()?1F:.62F));
            graphics.blit(asset.texture(),(width-size)/2,iconCenterY-size/2,size,size,0F,0F,asset.width(),asset.height(),asset.width(),asset.height());
            // The tint is reset to white so later drawing is not tinted.
            graphics.setColor(1F,1F,1F,1F);
        }else{
            graphics.pose().pushPose();
            graphics.pose().translate(width/2F,iconCenterY,5F);
            graphics.pose().scale(iconScale,iconScale,1F);
            // Items render at 16 by 16 pixels, so an offset of -8 centres the item on the
            // translated point.
            graphics.renderItem(itemIcon,-8,-8);
            graphics.pose().popPose();
        }

        Component label=clipped(font,entry.title(),width-8);
        int labelW=font.width(label);
        // Only cards at least 64 pixels tall get the divider rule above the label.
        if(height>=64){
            int ruleY=height-21;
            graphics.fill(8,ruleY,width-8,ruleY+1,MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.BORDER,entryAlpha*.28F));
        }
        graphics.drawString(font,label,(width-labelW)/2,height-15,MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.TEXT_LIGHT,entryAlpha),false);
        if(selected)drawSelectionMark(graphics,entryAlpha);
        if(!entry.enabled())drawDisabledState(graphics,entryAlpha);
        graphics.pose().popPose();
    }

    private void drawSelectionMark(GuiGraphics graphics,float alpha){
        int cx=width-8,cy=8,color=MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.ACCENT_GOLD,alpha);
        graphics.fill(cx,cy-3,cx+1,cy+4,color);
        graphics.fill(cx-3,cy,cx+4,cy+1,color);
        graphics.fill(cx-1,cy-2,cx+2,cy+3,color);
    }

    private void drawDisabledState(GuiGraphics graphics,float alpha){
        int wash=MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.DISABLED_OVERLAY,alpha);
        MenuRenderUtil.fillRounded(graphics,1,1,width-2,height-2,9,wash);
        MenuIconRenderer.renderLock(graphics,width-10,10F,10F,MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.LOCK,alpha));
    }

    private Component clipped(Font font,Component text,int maxWidth){
        // When the title is too wide, its plain string is cut short enough to leave room for the
        // ellipsis, and the text is rebuilt from that string.
        Component component=MenuTheme.text(text);if(font.width(component)<=maxWidth)return component;return MenuTheme.text(font.plainSubstrByWidth(component.getString(),Math.max(0,maxWidth-font.width("…")))+"…");
    }

    private void animate(){
        long now=Util.getMillis();
        // Elapsed time is limited to 0..50 ms, so a long gap moves the easing by one step instead
        // of jumping. A 50 ms step against 105 ms gives a factor of about 0.856.
        long elapsed=Math.min(50L,Math.max(0L,now-lastAnimationTime));
        lastAnimationTime=now;
        // Disabled entries ease back to zero hover and press even while the pointer is over them.
        hoverProgress=MenuAnimations.approach(hoverProgress,hovered&&entry.enabled()?1F:0F,elapsed,105L);
        pressProgress=MenuAnimations.approach(pressProgress,pressed&&entry.enabled()?1F:0F,elapsed,70L);
    }

    public void mouseMoved(double mouseX,double mouseY,boolean insideViewport,boolean top){
        // Hover requires the card's layer to be on top and the pointer inside both the grid
        // viewport and the card, so parts scrolled out of the clip never highlight.
        hovered=top&&insideViewport&&contains(mouseX,mouseY);
        // A press is dropped only when the layer is no longer on top. Sliding off the card keeps
        // it pressed, and the release decides the outcome.
        if(!hovered&&!top)pressed=false;
    }

    public boolean mouseClicked(double mouseX,double mouseY,int button){
        if(button!=0||!entry.enabled()||!contains(mouseX,mouseY))return false;
        pressed=true;
        return true;
    }

    public boolean mouseReleased(double mouseX,double mouseY,int button){
        // Any left release after a press here returns true even if the action does not run, so the
        // grid stops offering the event to other cards.
        if(button!=0||!pressed)return false;
        pressed=false;
        // Releasing outside the card cancels the press without running the action.
        if(entry.enabled()&&contains(mouseX,mouseY)){
            selected=true;
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK,1F));
            entry.action().run();
        }
        return true;
    }

    /**
     * Bounds are half-open. x and y already include the grid's scroll offset, but not the scrollX
     * passed to render.
     */
    private boolean contains(double mouseX,double mouseY){return mouseX>=x&&mouseX<x+width&&mouseY>=y&&mouseY<y+height;}

    public boolean hovered(){return hovered;}
    public Component tooltip(){return entry.description();}
    public void clearSelection(){selected=false;}
}
