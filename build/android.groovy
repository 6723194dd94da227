// Android part of the Maven build: puts each AAR's classes.jar on the class path in place of the
// AAR, runs Debian's aapt over the app's and the AARs' resources (R classes and the resource APK),
// and writes the test_config.properties through which Robolectric finds manifest, resources and assets.
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def jarHandler = session.container.lookup(org.apache.maven.artifact.handler.ArtifactHandler, 'jar')
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aar/${artifact.groupId}-${artifact.artifactId}")
    if (!dir.exists()) {
        def zip = new ZipFile(artifact.file)
        zip.entries().findAll { !it.directory && (it.name in ['classes.jar', 'AndroidManifest.xml'] || it.name.startsWith('res/')) }.each {
            def file = new File(dir, it.name)
            file.parentFile.mkdirs()
            file.bytes = zip.getInputStream(it).bytes
        }
        zip.close()
    }
    artifact.file = new File(dir, 'classes.jar')
    artifact.artifactHandler = jarHandler
    if (new File(dir, 'res').isDirectory()) {
        resDirs << new File(dir, 'res').path
        packages << new groovy.xml.XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    }
}

def base = project.basedir
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.apk')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "$base/src/main/AndroidManifest.xml",
               '-I', project.properties['aapt.framework'], '-S', "$base/src/main/res"] +
        resDirs.collectMany { ['-S', it] } +
        ['-A', "$base/src/main/assets", '-J', gen.path, '-F', apk.path, '--extra-packages', packages.unique().join(':')]
def process = command.execute()
process.waitForProcessOutput(System.out, System.err)
if (process.exitValue() != 0) {
    throw new IllegalStateException('aapt failed: ' + command.join(' '))
}
project.addCompileSourceRoot(gen.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$apk
android_custom_package=normevik.com
"""
