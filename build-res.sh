#!/bin/sh
# unzip AARs: classes.jar into target/classes, res into target/aars; aapt makes R.java for app + libs and the resource apk
# (aapt v1 reads no <id name=".."/> tag, which newer AARs use: it becomes <item type="id" name=".."/>)
set -e
T=target; rm -rf $T/aars; mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
pk=""; S=""
for a in $T/deps/*.aar; do n=$(basename $a .aar); mkdir -p $T/aars/$n; (cd $T/aars/$n && unzip -q -o ../../../$a)
  [ -f $T/aars/$n/classes.jar ] && (cd $T/classes && unzip -q -o ../aars/$n/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aars/$n/AndroidManifest.xml | head -1); pk="$pk:$p"
  [ -d $T/aars/$n/res ] && S="$S -S $T/aars/$n/res" && sed -i 's/<id name=/<item type="id" name=/g' $T/aars/$n/res/values/values.xml 2>/dev/null || true; done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages ${pk#:}:com.foodsearchx -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }
grep -v "nothing matches overlay" $T/aapt.log || true
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=easy.recipes.beginners
P
