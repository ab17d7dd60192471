#!/usr/bin/env python3
# usage: jetify.py DIR : the SmartRefreshLayout AARs (io.github.scwang90) are compiled against the old
# Android support library; rewrite their class files' android.support names to the AndroidX ones
# (the constant-pool strings only) so they link with the AndroidX AARs served here.
import os, re, struct, sys
MAP = [('android/support/annotation/', 'androidx/annotation/'),
       ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
       ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
       ('android/support/v4/content/', 'androidx/core/content/'),
       ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
       ('android/support/v4/view/', 'androidx/core/view/'),
       ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
       ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView')]
def fix(s):
    for a, b in MAP: s = s.replace(a, b)
    return s
def rewrite(data):
    out = bytearray(data[:10]); n = struct.unpack('>H', data[8:10])[0]; i = 10; k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i+1:i+3])[0]
            s = fix(data[i+3:i+3+ln].decode('utf-8', 'surrogatepass')).encode('utf-8', 'surrogatepass')
            out += bytes([1]) + struct.pack('>H', len(s)) + s; i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i+size]; i += size
            if tag in (5, 6): k += 1
        k += 1
    return bytes(out + data[i:])
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        if f.endswith('.class'):
            p = os.path.join(d, f); b = open(p, 'rb').read()
            if b'android/support/' in b: open(p, 'wb').write(rewrite(b))
