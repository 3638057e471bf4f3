/*
 * Lets the local player paint a square pixel canvas, starting from any pixels ClientPaintState
 * holds for them, and shares the result with the server as a BodyPaintTexturePayload. The layout
 * step sets scale and the canvas and panel positions, and both drawing and every hit test read
 * those fields, so it has to run first. A click either picks a tool or swatch or acts on the
 * canvas with the current tool. A brush stroke continues through drag events and ends on
 * left-button release, which sends the whole canvas once. Bound keys undo the last stroke or fill,
 * or export the canvas as a PNG into the game directory.
 */
package com.obsatix.client.paint;

import com.obsatix.client.ChameleonClientMod;
import com.obsatix.common.network.BodyPaintTexturePayload;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public final class PaintScreen extends class_437 {
	private static final int[] SWATCHES = {0x000000, 0xFFFFFF, 0x808080, 0x6B4A2B, 0xC62828, 0xF2C233, 0x3C8C3C, 0x2D5FB4};
	// Regions of the 64x64 skin layout {x, y, width, height}: a brush stroke stays on the part it started on.
	private static final int[][] SKIN_PARTS = {
		{0, 0, 32, 16}, {32, 0, 32, 16},
		{0, 16, 16, 16}, {16, 16, 24, 16}, {40, 16, 16, 16},
		{0, 32, 16, 16}, {16, 32, 24, 16}, {40, 32, 16, 16},
		{0, 48, 16, 16}, {16, 48, 16, 16}, {32, 48, 16, 16}, {48, 48, 16, 16}
	};
	private static final int BRUSH_RADIUS = 0;
	private static final int TOOL_WIDTH = 60;
	private static final int TOOL_HEIGHT = 14;
	private static final int SWATCH_SIZE = 12;
	private static final int SWATCHES_PER_ROW = 4;

	private final PaintCanvas canvas = new PaintCanvas();
	private final int localPlayerId;
	private PaintTool tool = PaintTool.BRUSH;
	private int color = 0x000000;
	/**
	 * One level of undo: a copy taken before a brush stroke or fill; undo restores it and clears
	 * it, so a second undo does nothing until the next edit.
	 */
	private int[] undoPixels;
	private boolean stroking;
	/**
	 * The SKIN_PARTS entry under the stroke's first cell, or null when no region covers it (for
	 * example x 56..63 in rows 16..47), in which case painting is not confined.
	 */
	private int[] strokePart;
	/**
	 * Last cell the stroke reached; the next drag interpolates from here.
	 */
	private int lastX;
	private int lastY;
	private int scale;
	private int canvasX;
	private int canvasY;
	private int panelX;

	public PaintScreen() {
		super(class_2561.method_43470("Paint"));
		// Read once: it is the key for the saved pixels and the id sent in every payload.
		this.localPlayerId = class_310.method_1551().field_1724.method_5628();
		int[] pixels = ClientPaintState.bodyPixels(this.localPlayerId);
		if (pixels != null) {
			this.canvas.replacePixels(pixels);
		}
	}

	@Override
	protected void method_25426() {
		// Largest whole scale from 1 to 3 that fits the height less a 16-pixel margin; for a
		// 64-cell canvas and a height of 240, (240 - 16) / 64 = 3.
		this.scale = Math.max(1, Math.min(3, (this.field_22790 - 16) / PaintCanvas.SIZE));
		int canvasSize = PaintCanvas.SIZE * this.scale;
		// Centres canvas, 12-pixel gap and tool column as one block, but keeps the canvas at least
		// 8 pixels from the left edge.
		this.canvasX = Math.max(8, (this.field_22789 - canvasSize - 12 - TOOL_WIDTH) / 2);
		this.canvasY = (this.field_22790 - canvasSize) / 2;
		this.panelX = this.canvasX + canvasSize + 12;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		int canvasSize = PaintCanvas.SIZE * this.scale;
		// A rectangle one pixel larger on each side, drawn before the cells, leaves a one-pixel
		// frame around them.
		context.method_25294(this.canvasX - 1, this.canvasY - 1, this.canvasX + canvasSize + 1, this.canvasY + canvasSize + 1, 0xFF202020);
		for (int y = 0; y < PaintCanvas.SIZE; y++) {
			for (int x = 0; x < PaintCanvas.SIZE; x++) {
				int left = this.canvasX + x * this.scale;
				int top = this.canvasY + y * this.scale;
				// Each cell is a scale-by-scale rectangle; OR-ing in 0xFF000000 forces full alpha.
				context.method_25294(left, top, left + this.scale, top + this.scale, 0xFF000000 | this.canvas.get(x, y));
			}
		}

		PaintTool[] tools = PaintTool.values();
		for (int i = 0; i < tools.length; i++) {
			int top = toolTop(i);
			boolean selected = tools[i] == this.tool;
			context.method_25294(this.panelX, top, this.panelX + TOOL_WIDTH, top + TOOL_HEIGHT, selected ? 0xFF2F7D64 : 0xFF303030);
			context.method_25300(this.field_22787.field_1772, tools[i].label(), this.panelX + TOOL_WIDTH / 2, top + 3, selected ? 0xFFFFEE66 : 0xFFFFFFFF);
		}

		for (int i = 0; i < SWATCHES.length; i++) {
			int left = swatchLeft(i);
			int top = swatchTop(i);
			context.method_25294(left, top, left + SWATCH_SIZE, top + SWATCH_SIZE, 0xFF000000 | SWATCHES[i]);
		}
		// The colour preview sits 6 pixels below the last swatch row and spans the panel width.
		int colorTop = swatchTop(SWATCHES.length - 1) + SWATCH_SIZE + 6;
		context.method_25294(this.panelX, colorTop, this.panelX + TOOL_WIDTH, colorTop + SWATCH_SIZE, 0xFF000000 | this.color);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		int[] pixel = canvasPixel(click.x(), click.y());
		// The eyedropper binding is tested before the button check, so it works with any tool and
		// consumes the click even off the canvas.
		if (ChameleonClientMod.matchesPaintEyedropper(click)) {
			if (pixel != null) {
				this.color = this.canvas.get(pixel[0], pixel[1]) & 0xFFFFFF;
			}
			return true;
		}
		if (click.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return super.method_25402(click, doubled);
		}

		// Panel hits are tested before the canvas; the panel starts 12 pixels right of the canvas,
		// so the two never overlap.
		PaintTool[] tools = PaintTool.values();
		for (int i = 0; i < tools.length; i++) {
			if (inside(click.x(), click.y(), this.panelX, toolTop(i), TOOL_WIDTH, TOOL_HEIGHT)) {
				this.tool = tools[i];
				return true;
			}
		}
		for (int i = 0; i < SWATCHES.length; i++) {
			if (inside(click.x(), click.y(), swatchLeft(i), swatchTop(i), SWATCH_SIZE, SWATCH_SIZE)) {
				this.color = SWATCHES[i];
				return true;
			}
		}
		if (pixel == null) {
			return super.method_25402(click, doubled);
		}

		switch (this.tool) {
			case BRUSH -> {
				// The snapshot is taken before the first dab, so undo reverts the whole stroke,
				// not just its last segment.
				this.undoPixels = this.canvas.copyPixels();
				this.stroking = true;
				this.strokePart = skinPart(pixel[0], pixel[1]);
				paint(pixel[0], pixel[1]);
				this.lastX = pixel[0];
				this.lastY = pixel[1];
			}
			case FILL -> {
				this.undoPixels = this.canvas.copyPixels();
				// Fill gets only the colour, not the clicked cell, and is sent at once because no
				// release event follows it.
				this.canvas.fill(this.color);
				sendPixels();
			}
			case DROPPER -> this.color = this.canvas.get(pixel[0], pixel[1]) & 0xFFFFFF;
		}
		return true;
	}

	@Override
	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		if (!this.stroking) {
			return super.method_25403(click, deltaX, deltaY);
		}
		// Unlike canvasPixel there is no bounds check, so cells off the canvas are passed to paint
		// and can become lastX and lastY.
		int x = (int) Math.floor((click.x() - this.canvasX) / this.scale);
		int y = (int) Math.floor((click.y() - this.canvasY) / this.scale);
		// Steps is the larger axis distance. From (2,3) to (7,5) it is 5, painting (3,3), (4,4),
		// (5,4), (6,5), (7,5). The start cell is not repainted, and zero steps paints nothing.
		int steps = Math.max(Math.abs(x - this.lastX), Math.abs(y - this.lastY));
		for (int i = 1; i <= steps; i++) {
			paint(this.lastX + Math.round((x - this.lastX) * (float) i / steps), this.lastY + Math.round((y - this.lastY) * (float) i / steps));
		}
		this.lastX = x;
		this.lastY = y;
		return true;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		if (!this.stroking || click.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
			return super.method_25406(click);
		}
		this.stroking = false;
		// One payload per stroke, at release, rather than one per drag event.
		sendPixels();
		return true;
	}

	@Override
	public boolean method_25404(class_11908 keyInput) {
		if (ChameleonClientMod.matchesPaintModeKey(keyInput)) {
			method_25419();
			return true;
		}
		if (ChameleonClientMod.matchesUndoPaintKey(keyInput)) {
			undo();
			return true;
		}
		if (ChameleonClientMod.matchesExportSkinKey(keyInput)) {
			exportSkin();
			return true;
		}
		return super.method_25404(keyInput);
	}

	@Override
	public void method_25432() {
		ChameleonClientMod.restorePerspective();
	}

	private void paint(int x, int y) {
		// brushWithin receives the region's x, y, width and height, keeping the stroke on the part
		// where it began.
		if (this.strokePart != null) {
			this.canvas.brushWithin(x, y, BRUSH_RADIUS, this.color, this.strokePart[0], this.strokePart[1], this.strokePart[2], this.strokePart[3]);
		} else {
			this.canvas.brush(x, y, BRUSH_RADIUS, this.color);
		}
	}

	private void undo() {
		if (this.undoPixels == null) {
			return;
		}
		this.canvas.replacePixels(this.undoPixels);
		this.undoPixels = null;
		// The restored pixels are sent so the shared texture matches the canvas again.
		sendPixels();
	}

	private void sendPixels() {
		// When sending is not possible the edit stays local, and nothing tells the player.
		if (ClientPlayNetworking.canSend(BodyPaintTexturePayload.ID)) {
			ClientPlayNetworking.send(new BodyPaintTexturePayload(this.localPlayerId, this.canvas.copyPixels()));
		}
	}

	private void exportSkin() {
		BufferedImage image = new BufferedImage(PaintCanvas.SIZE, PaintCanvas.SIZE, BufferedImage.TYPE_INT_ARGB);
		// copyPixels is read row by row with a stride of SIZE and written as ARGB, so alpha bits
		// are kept as they are.
		image.setRGB(0, 0, PaintCanvas.SIZE, PaintCanvas.SIZE, this.canvas.copyPixels(), 0, PaintCanvas.SIZE);
		Path gameDir = FabricLoader.getInstance().getGameDir();
		String name = "chameleon-skin_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
		Path file = gameDir.resolve(name + ".png");
		// On a name clash, _2, _3 and so on are appended until the path is free.
		for (int i = 2; Files.exists(file); i++) {
			file = gameDir.resolve(name + "_" + i + ".png");
		}
		String message;
		try {
			ImageIO.write(image, "png", file.toFile());
			message = "Saved skin to " + file;
		} catch (IOException e) {
			message = "Could not save skin: " + e.getMessage();
		}
		// Success and failure both end as a text message to the local player; the IOException is
		// not rethrown.
		this.field_22787.field_1724.method_7353(class_2561.method_43470(message), false);
	}

	private int[] canvasPixel(double mouseX, double mouseY) {
		// Floor, not an int cast: with scale 3, one pixel left of the canvas gives -1/3, which
		// floors to -1 and returns null, while truncation would give 0 and hit column 0.
		int x = (int) Math.floor((mouseX - this.canvasX) / this.scale);
		int y = (int) Math.floor((mouseY - this.canvasY) / this.scale);
		if (x < 0 || y < 0 || x >= PaintCanvas.SIZE || y >= PaintCanvas.SIZE) {
			return null;
		}
		return new int[] {x, y};
	}

	private static int[] skinPart(int x, int y) {
		for (int[] part : SKIN_PARTS) {
			if (x >= part[0] && x < part[0] + part[2] && y >= part[1] && y < part[1] + part[3]) {
				return part;
			}
		}
		return null;
	}

	private int toolTop(int index) {
		// Tool buttons stack from the canvas top at 18-pixel pitch: 14 high plus a 4-pixel gap.
		return this.canvasY + index * (TOOL_HEIGHT + 4);
	}

	private int swatchLeft(int index) {
		return this.panelX + index % SWATCHES_PER_ROW * (SWATCH_SIZE + 4);
	}

	private int swatchTop(int index) {
		// Swatch rows start 6 pixels below where the next tool button would go. Four 12-pixel
		// swatches at 16-pixel pitch span exactly the 60-pixel panel. Index 5 lands in column 1 of
		// row 1.
		return toolTop(PaintTool.values().length) + 6 + index / SWATCHES_PER_ROW * (SWATCH_SIZE + 4);
	}

	private static boolean inside(double x, double y, int left, int top, int width, int height) {
		// Right and bottom edges are excluded, so boxes that touch never both claim a pixel.
		return x >= left && x < left + width && y >= top && y < top + height;
	}
}
