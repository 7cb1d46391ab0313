#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes)
# and makes R.java and target/resources.ap_ with Debian's aapt.
set -e
T=target; A=$T/aar
rm -rf $A $T/gen; mkdir -p $A $T/gen $T/classes
P=com.utils.library; S=""
for f in $T/aars/*.aar; do
  d=$A/$(basename $f .aar); unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*'; done
  if [ -d $d/res ]; then
    S="$S -S $d/res"
    P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
  fi
done
# aapt1 rejects three aapt2-era forms in these AARs
find $A -path '*/res/values*' -name '*.xml' | xargs sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
  -e 's/(<attr) format="[^"]*"( name="android:)/\1\2/g'
find $A -path '*/res/layout*' -name '*.xml' | xargs sed -i 's/"@id\//"@+id\//g'
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages $P -J $T/gen -F $T/resources.ap_
