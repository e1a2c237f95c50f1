/*
 * Places MenuButtons in a fixed-column grid inside a clipped viewport and scrolls it vertically.
 * Until layout is called, render draws nothing and the viewport hit tests return false. Wheel,
 * page and scroll-to-start calls only move targetScrollPixels. render then eases scrollPixels
 * toward that target frame by frame and re-places the buttons, while dragging the thumb sets both
 * values directly. Mouse events go to each button, and a release that one button accepts clears
 * the selection on all the others.
 */
package com.caldador.menu.client.ui;

import com.caldador.menu.client.ScaleIndependentScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Viewport, scroll e clipping della griglia.
 */
public final class MenuGrid {
    private final List<MenuButton> buttons=new ArrayList<>();
    private MenuTheme.Layout layout;
    /**
     * scrollPixels is the offset currently shown, and targetScrollPixels is where the easing is
     * heading. Both are clamped to 0..maxScrollPixels.
     */
    private float scrollPixels,targetScrollPixels,maxScrollPixels;
    private int contentHeight;
    /**
     * Every button receives this same instant, so their staggered fades share one starting point.
     */
    private long openedAt;
    private boolean draggingScrollbar;
    private int scrollbarDragOffset;
    private long lastScrollFrame=Util.getMillis();

    public MenuGrid(List<MenuEntry> entries,long openedAt){
        this.openedAt=openedAt;
        // A button's list position is its stagger index, so later entries fade in later.
        for(int i=0;i<entries.size();i++)buttons.add(new MenuButton(entries.get(i),i));
    }

    public void layout(MenuTheme.Layout layout){
        this.layout=layout;
        // This is ceiling division: 7 entries in 3 columns make 3 rows.
        int rows=(buttons.size()+layout.columns()-1)/layout.columns();
        // Three rows 60 high with a 6 gap take 3*66-6 = 192 pixels. No entries gives 0 through
        // max.
        contentHeight=Math.max(0,rows*(layout.buttonHeight()+layout.gap())-layout.gap());
        maxScrollPixels=Math.max(0,contentHeight-layout.gridHeight());
        // Clamping again keeps an existing scroll valid when a resize shrinks the overflow.
        targetScrollPixels=clampScroll(targetScrollPixels);
        scrollPixels=clampScroll(scrollPixels);
        placeButtons();
    }

    private void placeButtons(){
        if(layout==null)return;
        for(int i=0;i<buttons.size();i++){
            int column=i%layout.columns(),row=i/layout.columns();
            int x=layout.gridX()+column*(layout.buttonWidth()+layout.gap());
            // The rounded scroll is subtracted here, so the buttons' hit boxes follow their drawn
            // position in whole pixels.
            int y=layout.gridY()+row*(layout.buttonHeight()+layout.gap())-Math.round(scrollPixels);
            buttons.get(i).layout(x,y,layout.buttonWidth(),layout.buttonHeight());
        }
    }

    public void render(GuiGraphics graphics,Font font,int scrollX,float alpha){
        if(layout==null)return;
        animateScroll();
        // The scissor clips the buttons to the viewport, shifted by scrollX like the buttons are.
        // It is disabled before the scrollbar is drawn, so the scrollbar is not clipped.
        ScaleIndependentScreen.enableVirtualScissor(graphics,layout.gridX()+scrollX,layout.gridY(),layout.gridX()+scrollX+layout.gridWidth(),layout.gridBottom());
        for(MenuButton b:buttons)b.render(graphics,font,scrollX,alpha,openedAt);
        graphics.disableScissor();
        drawScrollbar(graphics,scrollX,alpha);
    }

    private void drawScrollbar(GuiGraphics graphics,int scrollX,float alpha){
        if(maxScrollPixels<=0F||layout==null)return;
        int x=scrollbarX()+scrollX;
        MenuRenderUtil.fillRounded(graphics,x,layout.gridY(),6,layout.gridHeight(),3,MenuRenderUtil.multiplyAlpha(MenuTheme.Colors.PANEL_INSET,alpha*.58F));
        MenuRenderUtil.fillRounded(graphics,x,thumbY(),6,thumbHeight(),3,MenuRenderUtil.multiplyAlpha(draggingScrollbar?MenuTheme.Colors.ACCENT_GOLD:0xF4667A91,alpha));
    }

    public void mouseMoved(double mouseX,double mouseY,boolean top){
        if(layout==null)return;
        // The thumb follows the pointer while keeping the grab offset recorded in mouseClicked.
        if(draggingScrollbar&&top)updateScrollFromThumb(mouseY-scrollbarDragOffset);
        boolean inside=mouseX>=layout.gridX()&&mouseX<layout.gridX()+layout.gridWidth()&&mouseY>=layout.gridY()&&mouseY<layout.gridBottom();
        for(MenuButton b:buttons)b.mouseMoved(mouseX,mouseY,inside,top);
    }

    public boolean mouseClicked(double mouseX,double mouseY,int button){
        // The hit area reaches 3 pixels left of the 6-pixel bar. Grabbing the thumb keeps the grab
        // point. Clicking the track centres the thumb on the pointer and jumps there at once.
        if(button==0&&maxScrollPixels>0F&&insideScrollbar(mouseX,mouseY)){
            int y=thumbY();
            int height=thumbHeight();
            if(mouseY>=y&&mouseY<y+height)scrollbarDragOffset=(int)mouseY-y;
            else{scrollbarDragOffset=height/2;updateScrollFromThumb(mouseY-scrollbarDragOffset);}
            draggingScrollbar=true;
            return true;
        }
        // Clicks outside the viewport are ignored, so clipped buttons cannot be pressed. The first
        // button that accepts the click wins.
        if(!insideViewport(mouseX,mouseY))return false;for(MenuButton b:buttons)if(b.mouseClicked(mouseX,mouseY,button))return true;return false;
    }

    public boolean mouseReleased(double mouseX,double mouseY,int button){
        if(button==0&&draggingScrollbar){draggingScrollbar=false;return true;}
        // Releases are not limited to the viewport, so a press that began inside still completes
        // or cancels.
        for(MenuButton source:buttons)if(source.mouseReleased(mouseX,mouseY,button)){for(MenuButton b:buttons)if(b!=source)b.clearSelection();return true;}return false;
    }

    public boolean mouseScrolled(double mouseX,double mouseY,double amount){
        if(!insideViewport(mouseX,mouseY)||maxScrollPixels<=0F)return false;
        float rowDistance=layout.buttonHeight()+layout.gap();
        // The step is 34% of a row, kept within 22..42 pixels, so 66-pixel rows give 22.44. A
        // positive amount scrolls toward the top.
        float step=Math.max(MenuAnimations.SCROLL_MIN_STEP,Math.min(MenuAnimations.SCROLL_MAX_STEP,rowDistance*MenuAnimations.SCROLL_WHEEL_RATIO));
        targetScrollPixels=clampScroll(targetScrollPixels-(float)amount*step);
        return true;
    }

    public void scrollToStart(){targetScrollPixels=0F;}

    /**
     * One page moves 82% of the viewport height.
     */
    public void previousPage(){targetScrollPixels=clampScroll(targetScrollPixels-layout.gridHeight()*.82F);}

    public void nextPage(){targetScrollPixels=clampScroll(targetScrollPixels+layout.gridHeight()*.82F);}

    private boolean insideViewport(double mouseX,double mouseY){return layout!=null&&mouseX>=layout.gridX()&&mouseX<layout.gridX()+layout.gridWidth()&&mouseY>=layout.gridY()&&mouseY<layout.gridBottom();}

    private int scrollbarX(){return layout.mainX()+layout.mainWidth()-9;}

    /**
     * The thumb is the viewport height times the visible fraction, with a minimum of 24. A
     * viewport of 150 over content of 300 gives 75.
     */
    private int thumbHeight(){if(contentHeight<=0)return layout.gridHeight();return Math.max(24,Math.min(layout.gridHeight(),Math.round(layout.gridHeight()*((float)layout.gridHeight()/contentHeight))));}

    private int thumbY(){if(maxScrollPixels<=0F)return layout.gridY();return layout.gridY()+Math.round((layout.gridHeight()-thumbHeight())*(scrollPixels/maxScrollPixels));}

    private boolean insideScrollbar(double mouseX,double mouseY){return layout!=null&&mouseX>=scrollbarX()-3&&mouseX<scrollbarX()+9&&mouseY>=layout.gridY()&&mouseY<layout.gridBottom();}

    /**
     * The track is the free space for the thumb, at least 1 pixel. Setting the target too means
     * the drag is not eased.
     */
    private void updateScrollFromThumb(double mouseY){int track=Math.max(1,layout.gridHeight()-thumbHeight());float progress=Math.max(0F,Math.min(1F,(float)((mouseY-layout.gridY())/track)));scrollPixels=clampScroll(progress*maxScrollPixels);targetScrollPixels=scrollPixels;placeButtons();}

    private void animateScroll(){
        // Frame time is still recorded while dragging and is capped at 50 ms. Each frame closes 1
        // - 0.0025^(frame/165) of the gap, about 0.44 for 16 ms, so the speed does not depend on
        // frame rate. The value snaps to the target within 0.12 pixels, and buttons move only when
        // the value changes.
        long now=Util.getMillis();long frame=Math.min(50L,Math.max(0L,now-lastScrollFrame));lastScrollFrame=now;if(draggingScrollbar)return;float normalized=frame/(float)MenuAnimations.SCROLL_RESPONSE_MS;float alpha=1F-(float)Math.pow(.0025F,normalized);float next=scrollPixels+(targetScrollPixels-scrollPixels)*alpha;if(Math.abs(targetScrollPixels-next)<.12F)next=targetScrollPixels;if(next!=scrollPixels){scrollPixels=next;placeButtons();}
    }

    private float clampScroll(float value){return Math.max(0F,Math.min(maxScrollPixels,value));}

    /**
     * Returns the first hovered button's description, or null when no button is hovered.
     */
    public Component hoveredTooltip(){for(MenuButton b:buttons)if(b.hovered())return b.tooltip();return null;}
}
