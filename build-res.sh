#!/bin/bash
# Unpacks the support library AARs, makes R with aapt and the resource package that Robolectric reads.
set -e
T=target; rm -rf $T/aarx $T/assets; mkdir -p $T/aarx $T/assets $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=""; X=""
for a in $T/aar/*.aar; do n=$(basename $a .aar); mkdir -p $T/aarx/$n; unzip -q -o $a -d $T/aarx/$n
  case $n in androidx.test*) D=$T/test-classes;; *) D=$T/classes;; esac
  [ -f $T/aarx/$n/classes.jar ] && unzip -q -o $T/aarx/$n/classes.jar -d $D -x 'META-INF/*'
  case $n in androidx.test*) continue;; esac
  if [ -d $T/aarx/$n/res ]; then S="$S -S $T/aarx/$n/res"; X="$X:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aarx/$n/AndroidManifest.xml | head -1)"; fi
done
# the test run's assets: the app's own, then the tests' data (debug setup files) over them
for d in src/main/assets src/test/assets; do [ -d $d ] && cp -r $d/. $T/assets/; done
# asset.index: every asset path, grouped by folder, which IU.Util.AssetIndex reads
(cd $T/assets && find . -type f ! -name asset.index | sed 's#^\./##' | awk '{d=$0; sub(/[^\/]*$/,"",d); print d "\t" $0}' | LC_ALL=C sort | cut -f2 > asset.index)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${X#:}
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=taltemex.cont.lava_tv
EOP
