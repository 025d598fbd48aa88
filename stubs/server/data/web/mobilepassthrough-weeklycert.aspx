<!DOCTYPE html>
<html><head><title>Weekly Certification</title></head>
<body><div id="mstTopHeader">Workforce Connection</div>
<h1><span id="lblTitle">Weekly Certification</span></h1>
<p>File your weekly unemployment claim. <a href="ui/WeeklyCertifications/WeeklyCertificationsList.aspx">Your certifications</a></p>
</body></html>
