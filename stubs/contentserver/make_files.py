#!/usr/bin/env python3
# Stand-in helper for the content server stand-in (stubs/contentserver): writes the placeholder
# images that data/content.json points to ("{base}files/..."), into data/files/.
# Each image is a plain solid colour picked from its file name. PNGs have one frame; GIFs are
# animated: two frames for emojis, three for DIY templates, each frame a different colour.
# Run: python3 stubs/contentserver/make_files.py   (only needed after adding files to content.json)
import hashlib
import json
import os
import re
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
FILES = os.path.join(DATA, "files")

SIZES = {
    "emoji": (64, 64),
    "template": (120, 120),
    "banner": (240, 100),
    "share": (64, 64),
}
TOP_SIZES = {
    "splash.png": (90, 160),
    "float_icon.png": (48, 48),
}


def colours(name, count):
    """count distinct colours derived from the file name."""
    digest = hashlib.md5(name.encode("utf-8")).digest()
    result = []
    for i in range(count):
        r, g, b = digest[3 * i], digest[3 * i + 1], digest[3 * i + 2]
        # keep them light enough to read text on, and distinct from each other
        result.append((96 + r % 160, 96 + g % 160, 96 + b % 160))
    return result


def png(width, height, rgb):
    def chunk(kind, body):
        return (struct.pack(">I", len(body)) + kind + body
                + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff))
    row = b"\x00" + bytes(rgb) * width
    raw = row * height
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9))
            + chunk(b"IEND", b""))


def lzw(indices, min_code_size):
    """GIF flavoured LZW: variable code size, codes packed least significant bit first."""
    clear = 1 << min_code_size
    end = clear + 1
    out = bytearray()
    state = {"acc": 0, "bits": 0}

    def emit(code, size):
        state["acc"] |= code << state["bits"]
        state["bits"] += size
        while state["bits"] >= 8:
            out.append(state["acc"] & 0xff)
            state["acc"] >>= 8
            state["bits"] -= 8

    def reset():
        return {(i,): i for i in range(clear)}, end + 1, min_code_size + 1

    table, next_code, size = reset()
    emit(clear, size)
    word = ()
    for index in indices:
        longer = word + (index,)
        if longer in table:
            word = longer
            continue
        emit(table[word], size)
        if next_code < 4096:
            table[longer] = next_code
            next_code += 1
            # the decoder adds its entry one code later, so grow when it will reach the limit
            if next_code > (1 << size) and size < 12:
                size += 1
        else:
            emit(clear, size)
            table, next_code, size = reset()
        word = (index,)
    if word:
        emit(table[word], size)
    emit(end, size)
    if state["bits"]:
        out.append(state["acc"] & 0xff)
    return bytes(out)


def gif(width, height, frame_colours, delay_cs=40):
    palette = list(frame_colours)
    while len(palette) < 4:
        palette.append((0, 0, 0))
    data = bytearray(b"GIF89a")
    # logical screen: global colour table of 4 entries (size field 1 -> 2^(1+1))
    data += struct.pack("<HHBBB", width, height, 0x80 | 0x01, 0, 0)
    for rgb in palette[:4]:
        data += bytes(rgb)
    if len(frame_colours) > 1:
        # loop forever
        data += b"\x21\xff\x0bNETSCAPE2.0\x03\x01\x00\x00\x00"
    for i in range(len(frame_colours)):
        # graphic control: disposal 1 (leave in place), delay in 1/100 s
        data += b"\x21\xf9\x04" + struct.pack("<BHB", 0x04, delay_cs, 0) + b"\x00"
        data += b"\x2c" + struct.pack("<HHHHB", 0, 0, width, height, 0)
        data += b"\x02"
        body = lzw([i] * (width * height), 2)
        for start in range(0, len(body), 255):
            piece = body[start:start + 255]
            data += bytes([len(piece)]) + piece
        data += b"\x00"
    data += b"\x3b"
    return bytes(data)


def main():
    with open(os.path.join(DATA, "content.json"), encoding="utf-8") as f:
        text = f.read()
    names = sorted(set(re.findall(r"\{base\}files/([A-Za-z0-9_./-]+)", text)))
    for name in names:
        if not (name.endswith(".png") or name.endswith(".gif")):
            continue
        folder = name.split("/")[0] if "/" in name else ""
        width, height = SIZES.get(folder) or TOP_SIZES.get(name, (64, 64))
        path = os.path.join(FILES, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if name.endswith(".png"):
            body = png(width, height, colours(name, 1)[0])
        else:
            frames = 3 if folder == "template" else 2
            body = gif(width, height, colours(name, frames))
        with open(path, "wb") as f:
            f.write(body)
        print("%s (%dx%d, %d bytes)" % (name, width, height, len(body)))


if __name__ == "__main__":
    main()
