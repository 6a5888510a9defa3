#!/usr/bin/env python3
"""Writes ids.xml (every R.id) and public.xml (each R.java entry that a res folder defines) so that aapt
gives every resource the id that the first commit's R.java holds.
usage: pin_ids.py R.java OUT_VALUES_DIR RES_DIR..."""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out_dir, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

entries = {}  # type -> {name: id}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if m and kind != "styleable":
        entries.setdefault(kind, {})[m.group(1)] = int(m.group(2)) & 0xffffffff

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "bool": "bool",
              "attr": "attr", "array": "array", "string-array": "array", "integer-array": "array",
              "integer": "integer", "drawable": "drawable"}
defined = {}
for res in res_dirs:
    if not os.path.isdir(res):
        continue
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        base = folder.split("-")[0]
        for f in os.listdir(path):
            if base == "values":
                try:
                    root = ET.parse(os.path.join(path, f)).getroot()
                except ET.ParseError:
                    continue
                for el in root.iter():
                    name = el.get("name")
                    if not name or name.startswith("android:"):
                        continue
                    t = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
                    if t:
                        defined.setdefault(t, set()).add(name.replace(".", "_"))
            else:
                defined.setdefault(base, set()).add(f.split(".")[0])

with open(os.path.join(out_dir, "ids.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for name in sorted(entries.get("id", {})):
        if name not in defined.get("id", set()):
            out.write('  <item type="id" name="%s"/>\n' % name)
    out.write("</resources>\n")
defined.setdefault("id", set()).update(entries.get("id", {}))

with open(os.path.join(out_dir, "public.xml"), "w", encoding="utf-8") as out:
    out.write("<resources>\n")
    for t, names in sorted(entries.items()):
        for name, rid in sorted(names.items()):
            if name in defined.get(t, set()):
                out.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, name, rid))
    out.write("</resources>\n")
