#!/usr/bin/env python3
"""Makes the placeholder atlas ui.atlas + ui.png: one solid rectangle per region, and the
level backgrounds ../textures/bg_<n>.png (levels.LevelData.getTextureName), one colour each.

Each REGIONS line is: name, width, height, colour, nine-patch split (left, right, top, bottom)
or None, word drawn on it or None. The name is the field name in app.assets.Textures or
UiTextures (or the name the code passes to findRegion). Regions the code tints are white.
To add a region: add a line here, run `python3 assets/ui/make_atlas.py` (needs ImageMagick's
convert), commit ui.atlas and ui.png.
"""
import os
import subprocess

WHITE = "#ffffff"
REGIONS = [
    # UiTextures: buttons (up / down / disabled differ), panels, a blank to tint
    ("blank", 8, 8, WHITE, None, None),
    ("buttonUp", 48, 48, "#2e9e4f", (12, 12, 12, 12), None),
    ("buttonDown", 48, 48, "#1b6132", (12, 12, 12, 12), None),
    ("buttonDisabled", 48, 48, "#7a7a7a", (12, 12, 12, 12), None),
    ("videoButtonUp", 48, 48, "#e07b1a", (12, 12, 12, 12), None),
    ("videoButtonDown", 48, 48, "#9c520c", (12, 12, 12, 12), None),
    ("videoButtonDisabled", 48, 48, "#7a7a7a", (12, 12, 12, 12), None),
    ("roundedPanel", 32, 32, WHITE, (10, 10, 10, 10), None),
    ("tileBackground", 48, 48, WHITE, (12, 12, 12, 12), None),
    # Textures: boosters and buttons
    ("boosterUp", 56, 56, "#3a78c9", None, None),
    ("boosterDown", 56, 56, "#23508a", None, None),
    ("roundUp", 56, 56, "#3a78c9", None, None),
    ("roundDown", 56, 56, "#23508a", None, None),
    ("fingerUp", 56, 56, "#3a78c9", None, "tap"),
    ("fingerDown", 56, 56, "#23508a", None, "tap"),
    ("shuffleUp", 56, 56, "#8e44ad", None, "next"),
    ("shuffleDown", 56, 56, "#5b2c6f", None, "next"),
    ("storeUp", 56, 56, "#c0392b", None, "wheel"),
    ("storeDown", 56, 56, "#7b241c", None, "wheel"),
    ("bulbIcon", 28, 28, "#f4d03f", None, "1"),
    ("multiIcon", 28, 28, "#f4d03f", None, "3"),
    ("videoIcon", 28, 20, "#ecf0f1", None, None),
    ("videoBadge", 20, 20, "#e07b1a", None, None),
    ("close", 32, 32, "#c0392b", None, "X"),
    ("helpUp", 56, 56, "#16a085", None, "?"),
    ("helpDown", 56, 56, "#0e6655", None, "?"),
    ("hand", 40, 24, "#f5cba7", None, None),
    ("lock", 36, 24, "#566573", None, "lock"),
    # level screen
    ("topPanel", 400, 56, "#1f2a44", None, None),
    ("wordPanel", 320, 80, "#1f2a44", None, None),
    ("hintIcon", 6, 24, "#aab7d1", None, None),
    ("scrollKnob", 6, 24, "#aab7d1", None, None),
    ("coin", 24, 24, "#f1c40f", None, None),
    ("spark", 12, 12, "#fff3b0", None, None),
    ("sparkle", 24, 24, WHITE, None, None),
    ("shine", 64, 64, "#fff3b0", None, None),
    ("lightTexture", 12, 12, WHITE, None, None),
    # ufo
    ("PANEL", 64, 36, "#95a5a6", None, None),
    ("BADGE", 36, 36, "#16a085", None, None),
    # level clear
    ("banner", 300, 72, "#2c3e50", None, None),
    ("medal", 200, 200, "#d4ac0d", None, None),
    ("emblem", 120, 120, "#b9770e", None, None),
    ("level_clear_en", 200, 40, "#2e9e4f", None, "Level clear"),
    # dialogs, wheel, daily bonus
    ("dialogBackground", 280, 200, "#26324f", None, None),
    ("overlay", 64, 64, WHITE, None, None),
    ("rays", 128, 128, WHITE, None, None),
    ("wheel", 240, 240, "#5d6d7e", None, None),
    ("hub", 40, 40, "#f4d03f", None, None),
    ("pointer", 28, 40, "#e74c3c", None, None),
    ("wheelArrow", 28, 40, "#e74c3c", None, None),
    ("wheelBase", 260, 36, "#34495e", None, None),
    ("labelFrame", 120, 32, WHITE, None, None),
    ("prizeLabelBackground", 120, 32, WHITE, None, None),
    ("starBadge", 120, 40, "#2980b9", None, None),
    ("starIcon", 32, 32, "#f1c40f", None, None),
    ("bonusBadge", 48, 48, "#e67e22", None, None),
    ("bonusBadgeMask", 48, 48, WHITE, None, None),
    ("dayOne", 40, 40, "#1abc9c", None, "1"),
    ("dayTwo", 40, 40, "#3498db", None, "2"),
    ("dayThree", 40, 40, "#9b59b6", None, "3"),
    ("dayFour", 40, 40, "#e67e22", None, "4"),
    ("dayFive", 40, 40, "#e74c3c", None, "5"),
    # WheelView: prize icons ("prize_" + PrizeType in lower case)
    ("prize_coins", 40, 40, "#f1c40f", None, "$"),
    ("prize_single_random_reveal", 40, 40, "#3498db", None, "1"),
    ("prize_finger_reveal", 40, 40, "#1abc9c", None, "tap"),
    ("prize_multi_random_reveal", 40, 40, "#9b59b6", None, "3"),
    ("prize_rocket_reveal", 40, 40, "#e74c3c", None, "R"),
]

# Level backgrounds, dark so that white text stays readable.
BACKGROUNDS = ["#18233d", "#16332a", "#2e1c3b", "#3a2a16"]

PAGE_WIDTH = 512
PAD = 2


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    x, y, row = PAD, PAD, 0
    placed = []
    # Shelf packing, tallest first.
    for name, w, h, colour, split, word in sorted(REGIONS, key=lambda r: -r[2]):
        if x + w + PAD > PAGE_WIDTH:
            x, y, row = PAD, y + row + PAD, 0
        placed.append((name, x, y, w, h, colour, split, word))
        x += w + PAD
        row = max(row, h)
    height = 1
    while height < y + row + PAD:
        height *= 2

    lines = ["", "ui.png", "size:%d,%d" % (PAGE_WIDTH, height), "format:RGBA8888",
             "filter:Nearest,Nearest", "repeat:none"]
    draw = ["convert", "-size", "%dx%d" % (PAGE_WIDTH, height), "xc:none"]
    for name, x, y, w, h, colour, split, word in placed:
        lines += [name, "bounds:%d,%d,%d,%d" % (x, y, w, h)]
        if split:
            lines.append("split:%d,%d,%d,%d" % split)
        draw += ["-fill", colour, "-draw", "rectangle %d,%d %d,%d" % (x, y, x + w - 1, y + h - 1)]
        if word:
            # Small enough to stay inside the region.
            size = min(14, int((w - 4) / (0.65 * len(word))))
            draw += ["-fill", "#ffffff", "-font", "Helvetica-Bold", "-pointsize", str(size), "-gravity",
                     "NorthWest", "-annotate", "+%d+%d" % (x + 2, y + (h - size) // 2), word]
    draw.append("PNG32:" + os.path.join(here, "ui.png"))
    subprocess.run(draw, check=True)
    with open(os.path.join(here, "ui.atlas"), "w") as out:
        out.write("\n".join(lines) + "\n")
    textures = os.path.join(here, "..", "textures")
    os.makedirs(textures, exist_ok=True)
    for i, colour in enumerate(BACKGROUNDS):
        subprocess.run(["convert", "-size", "32x32", "xc:" + colour,
                        "PNG24:" + os.path.join(textures, "bg_%d.png" % i)], check=True)


if __name__ == "__main__":
    main()
