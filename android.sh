# Build step (generate-sources): unpacks the AARs onto the class path,
# makes R classes and target/resources.ap_ with Debian's aapt, and writes Robolectric's test config.
set -e
T=target; rm -rf $T/aarx; mkdir -p $T/aarx $T/classes $T/generated-sources/r
for f in $T/aar/*.aar; do n=$(basename $f .aar); mkdir -p $T/aarx/$n; (cd $T/aarx/$n && jar xf ../../aar/$n.aar); if [ -f $T/aarx/$n/classes.jar ]; then (cd $T/classes && jar xf ../aarx/$n/classes.jar); fi; done
rm -rf $T/classes/META-INF
S=""; P=""
for d in $T/aarx/*; do [ -d $d/res ] && S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; done
grep -rl '<id name' $T/aarx/*/res 2>/dev/null | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages ${P#:}:com.belravel.seaui:com.garvobex.onesdk.frame:com.garvobex.seasdk.share -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
