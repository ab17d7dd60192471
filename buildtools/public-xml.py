#!/usr/bin/env python3
"""Writes values/public.xml for aapt so that the resources named in the code's numeric id tables
(src/main/java/app/res*/, app/resource*/) keep the values those tables give them.
Only names that src/main/res defines are pinned (aapt refuses a public symbol it cannot find, and
it does not see the AARs' layout ids in time).
Arg: the res folder (a copy of src/main/res) to read and to write values/public.xml into."""
import glob, os, re, sys

# aapt v1 keeps type 0x01 for attr, so the anim table (0x7f01...., which no code reads) is not pinned.
TYPES = {0x07: 'drawable', 0x08: 'id', 0x13: 'xml'}
top = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'java')
res = sys.argv[1]

pinned = {}
for table in glob.glob(os.path.join(top, 'app', 'res*', '*', '*.java')):
    # Both `static final int x = 1;` and a static block's `x = 1;` (DrawableIds sets its finals there).
    for name, value in re.findall(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', open(table, encoding='utf-8').read()):
        value = int(value, 0)
        if (value >> 16) & 0xff in TYPES:
            pinned[(TYPES[(value >> 16) & 0xff], name)] = value

defined = set()
for path in glob.glob(os.path.join(res, '*', '*')):
    folder, file = os.path.basename(os.path.dirname(path)), os.path.basename(path)
    kind = folder.split('-')[0]
    if kind != 'values':
        defined.add((kind, file.split('.')[0]))
    if file.endswith('.xml'):
        text = open(path, encoding='utf-8', errors='replace').read()
        defined.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
        defined.update(('id', n) for n in re.findall(r'<item[^>]*type="id"[^>]*name="(\w+)"', text))
        defined.update(('id', n) for n in re.findall(r'<item[^>]*name="(\w+)"[^>]*type="id"', text))

os.makedirs(os.path.join(res, 'values'), exist_ok=True)
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pinned.items(), key=lambda kv: kv[1]):
        if (kind, name) in defined:
            f.write(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>\n')
    f.write('</resources>\n')
# aapt v1 checks public ids before it reads the layouts' @+id, so the pinned ids are declared here too.
with open(os.path.join(res, 'values', 'public_ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(k for k in pinned if k in defined and k[0] == 'id'):
        f.write(f'  <item type="id" name="{name}"/>\n')
    f.write('</resources>\n')
