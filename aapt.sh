#!/bin/sh
# Makes R.java and the resources apk with Debian's aapt from the app's res and the AARs' res, puts
# the AARs' classes on the class path, which Maven leaves out, and tells Robolectric where all is.
set -e
cd target
rm -rf aar gen
mkdir -p aar gen test-classes/com/android/tools
res=""
pk=""
for f in aars/*.aar; do
    d=aar/$(basename $f .aar)
    unzip -qo $f -d $d
    [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes
    if [ -d $d/res ]; then
        find $d/res -path '*values*' -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
        res="$res -S $d/res"
        pk="$pk:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages ${pk#:}
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.pelbelia.live\n' \
    $(cd .. && pwd)/src/main/AndroidManifest.xml $(pwd)/res.apk > test-classes/com/android/tools/test_config.properties
